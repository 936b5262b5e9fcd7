/*
 * Thumbnail list of colour filters with a hidden ColorFilterPanel child that shows the slider for
 * the chosen filter. init must run before select or setGpuImageView, because it creates that
 * child. The first thumbnail's size is used for every thumbnail, so thumbs must not be empty. The
 * child's listener returns to the list on cancel. On apply it hands the filter to the Activity,
 * which must be an EffectActivity, and backs out of the given EffectPanel.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.obterex.activity.EffectActivity;

import effects.FilterLibrary;
import effects.FilterLibrary.FilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import listeners.OnHideListener;

import java.util.List;

public class FilterPanel extends ListPanel<Bitmap>{
	private GPUImageView gpuImageView;
	private int selectedIndex;
	private ColorFilterPanel panel=null;
	
	public FilterPanel(Context context) {
		super(context);
		selectedIndex=0;
	}
	
	@Override
	public boolean isTopLevel() {
		return true;
	}
	@Override
	public boolean handleBack() {
		// With a filter selected, back cancels the child, whose onHidden resets the index and
		// shows the list again.
		if (selectedIndex > 0) {
			selectedIndex = 0;
			panel.cancel();
			return true;
		}
		selectedIndex = 0;
		return false;
	}
	
	@Override
	public void select(int position) {
		this.selectedIndex=position;
		// A negative position is stored but changes no mode; 0 maps to NORMAL.
		if (position >= 0) {
			if(position == 0)
				panel.setMode(FilterType.NORMAL);
			else
				panel.setMode(FilterLibrary.filterTypes.get(position));
		}		
	}
	
	public void init(final Activity ctx, GPUImageView gpuImageView, List<Bitmap> thumbs,
			final EffectPanel effectPanel) {
		this.gpuImageView = gpuImageView;
		
		panel=ColorFilterPanel.create(ctx, gpuImageView);
		
		int w=thumbs.get(0).getWidth();
		int h=thumbs.get(0).getHeight();
		setName("Filter");
		super.setThumbnails(ctx, thumbs, w,h);	
		addView(panel);
		panel.setVisibility(View.GONE);
		panel.setOnHideListener(new OnHideListener() {

			@Override
			public void onHidden() {
				selectedIndex=0;
				showList();
			}

			@Override
			public void onApply(GPUImageFilter filter) {
				((EffectActivity) ctx).applyFilter(filter);
				effectPanel.handleBack();
			}
		});
	}

	public void setGpuImageView(GPUImageView gpuimageview) {
		this.gpuImageView = gpuimageview;
		panel.setGPUImageView(gpuimageview);
	}
	
	@Override
	public void release(){

	}
}
