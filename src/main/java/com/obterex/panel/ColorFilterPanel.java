/*
 * Slider panel that previews one adjustable GPUImage filter on a GPUImageView. setMode builds the
 * filter for a type, plus a FilterCycler that maps slider progress onto it. select feeds progress
 * through the cycler and re-renders. Back and cancel put a plain GPUImageFilter back on the view,
 * and confirm hands the current filter to the OnHideListener. create or attach must set the view
 * before any of these run.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;

import effects.FilterLibrary;
import effects.FilterLibrary.FilterCycler;
import effects.FilterLibrary.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import listeners.OnHideListener;

public class ColorFilterPanel extends SinglePanel {

	public static ColorFilterPanel create(Activity ctx, GPUImageView gpuImageView) {
		ColorFilterPanel ret = new ColorFilterPanel(ctx);
		ret.attach(ctx, gpuImageView);
		return ret;
	}

	private GPUImageFilter currentFilter = new GPUImageFilter();
	private GPUImageView gpuImageView;
	private FilterCycler cycler;
	private FilterType currentMode = FilterType.NORMAL;
	public ColorFilterPanel(Context context) {
		super(context);
	}

	private OnHideListener hideListener;
	/**
	 * A null filter is not pushed to the view, but it still becomes currentFilter.
	 */
	private void setGPUImageFilter(GPUImageFilter filter) {
		if(filter != null)
			gpuImageView.setFilter(filter);
		currentFilter = filter;
	}

	@Override
	public boolean handleBack() {
		currentMode = FilterType.NORMAL;
		currentFilter = new GPUImageFilter();
		gpuImageView.setFilter(currentFilter);
		hide();
		return true;
	}

	@Override
	public void release() {
	}

	private String title="";
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void confirm() {
		if (hideListener != null)
			hideListener.onApply(currentFilter);
		hide();
		// Only the mode is reset, so currentFilter stays the filter just applied.
		currentMode = FilterType.NORMAL;
	}

	@Override
	public void cancel() {
		currentMode = FilterType.NORMAL;
		currentFilter = new GPUImageFilter();
		gpuImageView.setFilter(currentFilter);
		hide();
		if (hideListener != null)
			hideListener.onHidden();
	}
	
	@Override
	public void select(int progress) {
		if (cycler != null)
			cycler.setProgress(progress);
		if (gpuImageView != null)
			gpuImageView.requestRender();
	}

	public void attach(Activity ctx, GPUImageView gpuImageView) {
		this.gpuImageView = gpuImageView;
		super.setup(ctx);
	}

	void setMode(FilterType type){
		// Picking NORMAL while already NORMAL, or the same other type twice, does nothing. Leaving
		// a filter for NORMAL shows a plain filter and hides the panel.
		if(type== FilterType.NORMAL || currentMode!=type){
			if(type== FilterType.NORMAL){
				if(currentMode!=type){
					currentMode = type;
					setGPUImageFilter(new GPUImageFilter());
					hide();
				}	
			}else{
				currentMode = type;
				setTitle(type.name());
				GPUImageFilter newFilter=FilterLibrary.createFilter(getContext(),type); 
				setGPUImageFilter(newFilter);
				// RGBG and RGBB pass 1 and 2 to the cycler. Every other type uses the one-argument
				// constructor.
				if(type==FilterType.RGBG){
					cycler = new FilterCycler(newFilter,1);
				}else if(type==FilterType.RGBB){
					cycler = new FilterCycler(newFilter,2);
				}else{
					cycler = new FilterCycler(newFilter);
				}
				
				// Only adjustable filters get a refresh. They also get the slider synced to the
				// cycler's starting progress, which is skipped when that progress is negative.
				if (cycler.isAdjustable()) {
					int progress=cycler.getProgress();
					if (progress >= 0)
						setSliderValue(progress);
					refresh();
				}		
			}
		}
		
	}
	
	void setGPUImageView(GPUImageView gpuImageView) {
		this.gpuImageView = gpuImageView;
	}
	void setOnHideListener(OnHideListener listener) {
		this.hideListener = listener;
	}

	public void setTitle(String title) {
		this.title=title;
	}
}
