/*
 * Shows a titled row of image items for subclasses: setItems turns each item into a thumbnail view
 * and wires a tap that highlights it and calls select. The confirm and cancel buttons go to the
 * inherited confirm and cancel.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.pipphotoeditor.R;

import java.util.List;

/**
 * Thumbnails (Bitmaps or asset paths) titled by titleFor, with confirm / cancel buttons; a tap
 * reaches select(position) and back takes the cancel path.
 */
public abstract class BitmapListPanel<T> extends OverlayPanel {
	private LinearLayout itemContainer;
	private TextView titleView;

	public BitmapListPanel(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.panel_bitmap_list, this, true);
		itemContainer = (LinearLayout) findViewById(R.id.ln_bl_items);
		titleView = (TextView) findViewById(R.id.tv_bl_title);
		findViewById(R.id.btn_bl_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		findViewById(R.id.btn_bl_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/**
	 * Replaces any earlier items, so it may be called again. Each item must be a Bitmap or a
	 * String asset path, since anything else fails the String cast.
	 */
	public void setItems(Activity activity, List<T> items) {
		titleView.setText(getTitle());
		itemContainer.removeAllViews();
		int size = ListPanel.itemSize(activity);
		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);
			Bitmap image = item instanceof Bitmap ? (Bitmap) item : ListPanel.loadAsset(activity, (String) item);
			View view = ListPanel.createItem(activity, image, 0, titleFor(i), size, size);
			// Copied for each item, so each listener keeps its own position rather than the loop's
			// last value.
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int color = ListPanel.highlightColor(getContext());
					// Child positions match item positions because the container is emptied before
					// it is filled, so only the tapped view gets the colour.
					for (int j = 0; j < itemContainer.getChildCount(); j++) {
						itemContainer.getChildAt(j).setBackgroundColor(j == position ? color : Color.TRANSPARENT);
					}
					select(position);
				}
			});
			itemContainer.addView(view);
		}
	}

	abstract String titleFor(int position);

	public abstract void select(int position);

	@Override
	public boolean handleBack() {
		cancel();
		return true;
	}
}
