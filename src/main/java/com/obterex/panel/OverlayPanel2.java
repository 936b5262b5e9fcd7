/*
 * Thumbnail list that previews an overlay or texture filter, loaded from assets, on a
 * GPUImageView. Mode 0 picks overlay assets, and mode 1 picks texture assets with a per-index
 * blend mode. index holds the last tapped item. select loads and previews it, confirm loads that
 * index again and passes the new filter to onApply, and back or cancel restore a plain
 * GPUImageFilter. show replaces any previous panel held in the static instance.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import effects.FilterLibrary;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import listeners.OnHideListener;

import java.util.List;

public class OverlayPanel2 extends BitmapListPanel<Bitmap> {
	private static OverlayPanel2 instance;

	/**
	 * Index 0 means no overlay, a plain GPUImageFilter. Index 2 loads a png and other overlays load
	 * jpg; mode 0, index 4 loads "images/overlay/overlay_4.jpg".
	 */
	private void loadOverlay(int index) {
		if (index == 0) {
			filter=new GPUImageFilter();
			return;
		}
		String fileFormat;
		if (index == 2) {
			fileFormat = "images/overlay/overlay_%d.png";
		} else {
			fileFormat = "images/overlay/overlay_%d.jpg";
		}
		// Overlays all use blend mode 3. Texture mode replaces it from textureModes, and the
		// texture path also replaces the png case, so texture index 2 loads a jpg.
		int blendMode = 3;
		// texture mode: per-index blend mode and texture assets
		if (mode == 1) {
			blendMode = FilterLibrary.textureModes[index];
			fileFormat = "images/texture/texture_%d.jpg";
		}
		Log.e("name", String.format(fileFormat, index));
		filter = FilterLibrary.loadOverlayFilter(getContext(),String.format(fileFormat, index),blendMode);
	}


	/**
	 * Set once by init. Any value other than 0 titles the panel Texture, but only 1 switches to
	 * texture assets.
	 */
	private int mode = 0;
	private int index = 0;

	private GPUImageFilter filter = new GPUImageFilter();
	private GPUImageView gpuImageView;

	public static OverlayPanel2 getInstance() {
		return instance;
	}

	public OverlayPanel2(Context context) {
		super(context);
	}

	private OnHideListener hideListener;

	public static OverlayPanel2 show(Activity ctx, GPUImageView gpuImageView, int mode,
			List<Bitmap> thumbs, OnHideListener hideListener) {
		if (instance != null) {
			instance.release();
		}
		instance = new OverlayPanel2(ctx);
		instance.init(ctx, gpuImageView, mode, thumbs);
		instance.setOnHideListener(hideListener);
		return instance;
	}

	private void init(Activity ctx, GPUImageView gpuImageView, int mode,
			List<Bitmap> thumbs) {
		this.gpuImageView = gpuImageView;
		this.mode = mode;
		super.setItems(ctx, thumbs);
	}


	@Override
	public boolean handleBack() {
		filter = new GPUImageFilter();
		gpuImageView.setFilter(filter);
		return super.handleBack();
	}

	@Override
	public void release() {
		if (instance != null) {
			instance.removeAllViews();
		}
		instance = null;
	}

	@Override
	public String getTitle() {
		if (mode == 0) {
			return "Overlay";
		} else {
			return "Texture";
		}
	}

	@Override
	public void confirm() {
		// A new filter is built here rather than reusing the preview instance.
		loadOverlay(index);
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
		// Labels count from 1: position 0 in overlay mode reads "Overlay 1".
		return getTitle() + " " + (position + 1);
	}


	@Override
	public void select(int position) {
		this.index = position;
		loadOverlay(index);
		if (filter != null) {
			gpuImageView.setFilter(filter);
		}
	}

	void setOnHideListener(OnHideListener listener) {
		this.hideListener = listener;
	}

}
