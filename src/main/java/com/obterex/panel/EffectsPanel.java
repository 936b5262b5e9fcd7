/*
 * Thumbnail list of GPUImage effects that previews the tapped effect on a GPUImageView and reports
 * the result through an OnHideListener. show replaces any previous panel held in the static
 * instance. Confirm passes the current filter to onApply. Back and cancel first reset the view to
 * a plain GPUImageFilter.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import effects.FilterLibrary;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import listeners.OnHideListener;

import java.util.List;

public class EffectsPanel extends BitmapListPanel<Bitmap> {
	private static EffectsPanel instance;

	@SuppressWarnings("unused")
	public static EffectsPanel getInstance() {
		return instance;
	}

	private GPUImageFilter filter = new GPUImageFilter();
	private GPUImageView gpuImageView;

	public EffectsPanel(Context context) {
		super(context);
	}

	private OnHideListener hideListener;

	public static EffectsPanel show(Activity ctx, GPUImageView gpuImageView, List<Bitmap> thumbs,
			OnHideListener hideListener) {
		if (instance != null) {
			instance.release();
		}
		instance = new EffectsPanel(ctx);
		instance.init(ctx, gpuImageView, thumbs);
		instance.setOnHideListener(hideListener);
		return instance;
	}

	private void init(Activity ctx, GPUImageView gpuImageView, List<Bitmap> thumbs) {
		// select needs gpuImageView to be set.
		super.setItems(ctx, thumbs);
		this.gpuImageView = gpuImageView;
	}

	@Override
	public boolean handleBack() {
		filter = new GPUImageFilter();
		gpuImageView.setFilter(filter);
		return super.handleBack();
	}

	@Override
	public void release() {
		// Clears the views of whatever panel the static field holds, which may not be this one,
		// then drops the reference.
		if (instance != null) {
			instance.removeAllViews();
		}
		instance = null;
	}

	@Override
	public String getTitle() {
		return "Effects";
	}

	@Override
	public void confirm() {

		if (hideListener != null) {
			hideListener.onApply(filter);
		}
	}

	@Override
	public void cancel() {
		filter = new GPUImageFilter();
		gpuImageView.setFilter(filter);
		if (hideListener != null) {
			hideListener.onHidden();
		}
	}

	@Override
	String titleFor(int position) {
		return FilterLibrary.effectNames[position];
	}

	@Override
	public void select(int position) {
		// Position 0 is the unfiltered item. Other positions index effectTypes, which must line up
		// with the thumbnails and with effectNames.
		if (position == 0) {
			filter = new GPUImageFilter();
		} else {
			filter = FilterLibrary.createFilter(getContext(),FilterLibrary.effectTypes.get(position));
		}
		gpuImageView.setFilter(filter);

	}

	void setOnHideListener(OnHideListener listener) {
		this.hideListener = listener;
	}

}
