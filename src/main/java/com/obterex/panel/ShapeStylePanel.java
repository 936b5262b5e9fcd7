/*
 * Three sliders, each running from 0 to 100, set the collage's line thickness (0 to 0.1), shadow
 * size (0 to 5) and corner radius (0 to 50). The sliders start from the values in EditorState and
 * write each change straight to EditorState.collageView, skipping the write while it is null. show
 * releases the previous panel before creating a new one.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.obterex.pipphotoeditor.R;

import app.ads.EditorState;
import app.ads.UiUtils;

public class ShapeStylePanel extends BasePanel {
	private static ShapeStylePanel instance = null;

	public static ShapeStylePanel show(Activity ctx) {
		if(instance!=null){
			instance.release();
		}
		instance = new ShapeStylePanel(ctx);
		instance.setupViews(ctx);
		return instance;
	}

	public ShapeStylePanel(Context context) {
		super(context);
	}

	private View rootView;
	private View shadowContainer;
	private SeekBar sizeBar, shadowBar, cornerBar;

	private void setupViews(Activity ctx) {
		LayoutInflater inf = ctx.getLayoutInflater();
		rootView = inf.inflate(R.layout.panel_collageshape, this, true);
		
		shadowContainer = rootView.findViewById(R.id.ln_shape_shadow_con);
		
		sizeBar = (SeekBar) rootView.findViewById(R.id.sb_col_shp_size);
		shadowBar = (SeekBar) rootView.findViewById(R.id.sb_col_shp_shadow);
		cornerBar = (SeekBar) rootView.findViewById(R.id.sb_col_shp_corner);

		UiUtils.tintSeekBarThumb(sizeBar);
		UiUtils.tintSeekBarThumb(shadowBar);
		UiUtils.tintSeekBarThumb(cornerBar);
		// At lastIndex 256 or above, shadowContainer is hidden and the corner slider keeps its
		// layout default. Otherwise a cornerRadius of 25 gives progress 50.
		if(EditorState.lastIndex>=256){
			shadowContainer.setVisibility(View.GONE);
		}else{
			cornerBar.setProgress((int) (EditorState.cornerRadius / 50f * 100f));
		}
		// Progress is value / max * 100. lineThickness 0.05 with max 0.1 gives 50, and shadowSize 2.5 with
		// max 5 gives 50.
		sizeBar.setProgress((int) (EditorState.lineThickness / 0.1f * 100f));
		shadowBar.setProgress((int) (EditorState.shadowSize / 5f * 100f));
		// Listeners are attached after the initial setProgress calls, so those calls do not write
		// values back into collageView.
		sizeBar.setOnSeekBarChangeListener(changeListener);
		shadowBar.setOnSeekBarChangeListener(changeListener);
		cornerBar.setOnSeekBarChangeListener(changeListener);
	}

	/**
	 * One listener serves all three bars and tells them apart by view id.
	 */
	private SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seekBar.getId() == R.id.sb_col_shp_size) {
				if(EditorState.collageView!=null) EditorState.collageView.setLineThickness(progress / 100f * 0.1f);
			} else if (seekBar.getId() == R.id.sb_col_shp_shadow) {
				if(EditorState.collageView!=null) EditorState.collageView.setShadowSize(progress / 100f * 5f);
			} else if (seekBar.getId() == R.id.sb_col_shp_corner) {
				if(EditorState.collageView!=null) EditorState.collageView.setCornerRadius(progress / 100f * 50f);
			}
		}
	};

	@Override
	public void release() {
		// Only the open panel is released; a newer one shown in its place keeps its views.
		if (instance == this) {
			instance.removeAllViews();
			instance = null;
		}
	}
	

}
