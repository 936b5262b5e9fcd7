package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obterex.activity.EffectActivity;
import com.obterex.pipphotoeditor.R;

import effects.FilterLibrary;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import listeners.OnHideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect screen's menu: Filter, Effects, Overlay and Texture, each opening its panel over the
 * menu. Back closes the open panel.
 */
public class EffectPanel extends BasePanel {
	private static final int OVERLAY_COUNT = 6;

	private FrameLayout frame;
	private BasePanel currentPanel;
	private Activity activity;
	private GPUImageView gpuImageView;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.btn_effect_filter) {
				select(0);
			} else if (view.getId() == R.id.btn_effect_effects) {
				select(1);
			} else if (view.getId() == R.id.btn_effect_overlay) {
				select(2);
			} else if (view.getId() == R.id.btn_effect_texture) {
				select(3);
			}
		}
	};

	/**
	 * The effects, overlays and textures hand their filter to the screen and close; a cancel
	 * closes them.
	 */
	private OnHideListener hideListener = new OnHideListener() {
		@Override
		public void onHidden() {
			close();
		}

		@Override
		public void onApply(GPUImageFilter filter) {
			((EffectActivity) activity).applyFilter(filter);
			close();
		}
	};

	public EffectPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.panel_effect, this, true);
		frame = (FrameLayout) findViewById(R.id.frame_effect);
		findViewById(R.id.btn_effect_filter).setOnClickListener(clickListener);
		findViewById(R.id.btn_effect_effects).setOnClickListener(clickListener);
		findViewById(R.id.btn_effect_overlay).setOnClickListener(clickListener);
		findViewById(R.id.btn_effect_texture).setOnClickListener(clickListener);
	}

	public void init(Activity activity, GPUImageView gpuImageView) {
		this.activity = activity;
		this.gpuImageView = gpuImageView;
	}

	void select(int position) {
		close();
		switch (position) {
			case 0:
				FilterPanel filterPanel = new FilterPanel(activity);
				filterPanel.init(activity, gpuImageView, thumbs("images/filter/filter_%d.jpg", FilterLibrary.filterTypes.size()), this);
				currentPanel = filterPanel;
				break;
			case 1:
				currentPanel = EffectsPanel.show(activity, gpuImageView, thumbs("images/effect_%d_thumb.jpg", FilterLibrary.effectTypes.size()), hideListener);
				break;
			case 2:
				List<Bitmap> overlays = thumbs("images/overlay/overlay_%d.jpg", OVERLAY_COUNT);
				// Overlay 2 is a png, as OverlayPanel2 reads it.
				overlays.set(2, ListPanel.loadAsset(activity, "images/overlay/overlay_2.png"));
				currentPanel = OverlayPanel2.show(activity, gpuImageView, 0, overlays, hideListener);
				break;
			case 3:
				currentPanel = OverlayPanel2.show(activity, gpuImageView, 1, thumbs("images/texture/texture_%d.jpg", FilterLibrary.textureModes.length), hideListener);
				break;
		}
		frame.addView(currentPanel);
	}

	/**
	 * Entry 0 is the picture as it is: no filter, effect, overlay or texture.
	 */
	private List<Bitmap> thumbs(String format, int count) {
		List<Bitmap> thumbs = new ArrayList<>();
		thumbs.add(ListPanel.loadAsset(activity, "images/effect_0_thumb.jpg"));
		for (int i = 1; i < count; i++) {
			thumbs.add(ListPanel.loadAsset(activity, String.format(format, i)));
		}
		return thumbs;
	}

	private void close() {
		if (currentPanel != null) {
			currentPanel.release();
			frame.removeView(currentPanel);
			currentPanel = null;
		}
	}

	/**
	 * The open panel handles back first (a filter's slider closes before the filter list); then
	 * the panel closes. False when none is open.
	 */
	@Override
	public boolean handleBack() {
		if (currentPanel == null) {
			return false;
		}
		if (!currentPanel.handleBack()) {
			close();
		}
		return true;
	}
}
