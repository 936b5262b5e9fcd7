/*
 * Lists ten background choices and sends each tap either to the subclass's applyBackground or to a
 * BackgroundPanel sub-panel for gradient, solid and pattern picks. init must run first: it stores
 * the PhotoView that select and the sub-panel callbacks draw on, and it builds the list. bgView
 * holds at most one sub-panel. Opening another replaces it, and handleBack animates it out and
 * returns to the list.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import background.BackgroundCatalog;
import background.GradientBackground;
import background.ImageAssetBackground;
import background.SolidBackground;
import com.obterex.pipphotoeditor.R;
import model.BgValue;
import listeners.OnBgChangedListener;
import listeners.OnCompleteListener;
import views.PhotoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BackgroundPanel2 extends ListPanel<Integer[]> {

	/**
	 * Entry i here and entry i in labelIds together form list item i, so the order of both arrays
	 * must match the cases in select.
	 */
	private static int[] iconIds = { 
			R.drawable.ic_blur,
			R.drawable.ic_bg_shadow,
			R.drawable.ic_10_digree_white,
			R.drawable.ic_10_digree_blur, 
			R.drawable.ic_colors,
			R.drawable.ic_gradient, 
			R.drawable.tx_1,
			R.drawable.tx_2, 
			R.drawable.tx_3, 
			R.drawable.tx_4 };

	public static int[] labelIds = {
		R.string.bg_blur,
		R.string.bg_shadow, 
		R.string.bg_inclin,
		R.string.bg_blur_incline, 
		R.string.bg_color,
		R.string.bg_gradient, 
		R.string.bg_material,
		R.string.bg_deco, 
		R.string.bg_texture, 
		R.string.bg_pattern };

	private PhotoView target;

	private BackgroundPanel bgView;

	public BackgroundPanel2(Context context) {
		super(context);
	}

	@Override
	public boolean isTopLevel() {
		return true;
	}

	/**
	 * Does nothing until init has set target. The sub-panel is added hidden and then refreshed.
	 * Its callbacks cast the BgValue to the class that matches the type.
	 */
	private void showBackground(final int type) {
		if (target != null) {
			if (bgView != null) {
				removeView(bgView);
				bgView = null;
			}
			bgView = new BackgroundPanel(getContext(), type);
			bgView.setOnBgChangedListener(new OnBgChangedListener() {
				@Override
				public void onBgClosed(int type) {
					handleBack();
				}
				
				@Override
				public void onBgSelected(int type, BgValue bg) {
					// The hue is reset to 0 before the new gradient is set, so the gradient starts
					// unshifted.
					if (type == BackgroundCatalog.TYPE_GRADIENT) {
						target.setHueValue(0f);
						target.setSquareBackground(((GradientBackground) bg).createDrawable());
					}
				}

				@Override
				public void onBgHueChanged(int type, float hue) {
					if (type == BackgroundCatalog.TYPE_GRADIENT) {
						target.setHueValue(hue);
						target.applyHue();
					}
				}

				@Override
				public void onBgChanged(int type, BgValue bg) {
					if (type == BackgroundCatalog.TYPE_GRADIENT) {
						target.setSquareBackground(((GradientBackground) bg).createDrawable());
					} else if (type == BackgroundCatalog.TYPE_SOLID) {
						target.setSquareBackground(new ColorDrawable(((SolidBackground) bg).resolveColor()));
					} else if (type >=BackgroundCatalog.TYPE_PATTERN_A4) {
						target.setSquareBackground(((ImageAssetBackground) bg).createDrawable());
					}
				}
			});
			addView(bgView);
			bgView.setVisibility(View.GONE);
			
			bgView.refresh();
		}
	}
	
	@Override
	public boolean handleBack() {
		if (bgView != null) {
			bgView.hideAnimated(new OnCompleteListener() {
				@Override
				public void onComplete() {
					bgView.dispose();
					removeView(bgView);
					showList();
					bgView = null;
				}
			});
			return true;
		}
		return false;
	}

	@Override
	public void release() {
		if (bgView != null) {
			bgView = null;
		}
	}
	@Override
	public void refresh() {
		super.refresh();
	}
	@Override
	public void select(int position) {
		// No selection (-1) counts as item 0. Items 4 to 9 open a sub-panel; 0, 2, 3 and any other
		// position go to applyBackground.
		if (position == -1) {
			position = 0;
		}
		switch (position) {
		case 1:
			// The icon is picked from the shadow state as it stands before applyBackground runs.
			setItemIcon(position, target.isShadowed() ?
					R.drawable.ic_bg_shadow 
					: R.drawable.ic_bgshadow_pressed);
			 applyBackground(position);
			break;
		case 5:
			showBackground(BackgroundCatalog.TYPE_GRADIENT); 
			break;
		case 4:
			showBackground(BackgroundCatalog.TYPE_SOLID);
			break;
		case 9:
			showBackground(BackgroundCatalog.TYPE_PATTERN_A4);
			break;
		case 8:
			showBackground(BackgroundCatalog.TYPE_PATTERN_A3);
			break;
		case 7:
			showBackground(BackgroundCatalog.TYPE_PATTERN_A1);
			break;
		case 6:
			showBackground(BackgroundCatalog.TYPE_PATTERN_A2);
			break;
		default:
			
			applyBackground(position);
		}
	}

	abstract void applyBackground(int position);

	/**
	 * iconIds must be at least as long as labelIds.
	 */
	void init(Activity context, PhotoView target) {
		List<Integer[]> data = new ArrayList<Integer[]>();
		for (int i = 0; i < labelIds.length; i++) {
			data.add(new Integer[] { iconIds[i], labelIds[i] });
		}
		this.target = target;
		super.setItems(context, data);
	}

}
