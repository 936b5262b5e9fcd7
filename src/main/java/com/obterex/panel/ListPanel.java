package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obterex.pipphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A horizontal list of items along the bottom, under the frame_top FrameLayout that hosts the
 * child panels of the tools. An item is an Integer[]{icon, label} pair of resource ids, the asset
 * path of a thumbnail, or a Bitmap; a tap reaches select(position).
 */
public abstract class ListPanel<T> extends BasePanel {
	private FrameLayout frameTop;
	private LinearLayout itemContainer;
	private String name = "";

	public ListPanel(Context context) {
		super(context);
		setupList();
	}

	public ListPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupList();
	}

	private void setupList() {
		LayoutInflater.from(getContext()).inflate(R.layout.panel_list, this, true);
		frameTop = (FrameLayout) findViewById(R.id.frame_top);
		itemContainer = (LinearLayout) findViewById(R.id.ln_panel_list);
	}

	public void setItems(Activity activity, List<T> items) {
		itemContainer.removeAllViews();
		int size = itemSize(activity);
		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);
			View view;
			if (item instanceof Integer[]) {
				Integer[] pair = (Integer[]) item;
				view = createItem(activity, null, pair[0], activity.getString(pair[1]), size, size);
			} else if (item instanceof Bitmap) {
				view = createItem(activity, (Bitmap) item, 0, null, size, size);
			} else {
				view = createItem(activity, loadAsset(activity, (String) item), 0, null, size, size);
			}
			addItem(view, i);
		}
	}

	/**
	 * Thumbnails of w x h proportions, as high as the list.
	 */
	public void setThumbnails(Activity activity, List<Bitmap> thumbs, int w, int h) {
		itemContainer.removeAllViews();
		int size = itemSize(activity);
		for (int i = 0; i < thumbs.size(); i++) {
			addItem(createItem(activity, thumbs.get(i), 0, null, size * w / h, size), i);
		}
	}

	private void addItem(View view, final int position) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tool that closes at once clears the highlight again in select.
				if (isTopLevel()) {
					highlight(position);
				}
				select(position);
			}
		});
		itemContainer.addView(view);
	}

	public abstract void select(int position);

	/**
	 * True keeps the tapped item highlighted.
	 */
	public boolean isTopLevel() {
		return false;
	}

	/**
	 * Highlights the item at position alone; -1 highlights none.
	 */
	public void highlight(int position) {
		int color = highlightColor(getContext());
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			itemContainer.getChildAt(i).setBackgroundColor(i == position ? color : Color.TRANSPARENT);
		}
	}

	public void setItemIcon(int position, int drawableRes) {
		LinearLayout item = (LinearLayout) itemContainer.getChildAt(position);
		((ImageView) item.getChildAt(0)).setImageResource(drawableRes);
	}

	/**
	 * Back to the list once a tool opened from it has closed: nothing highlighted.
	 */
	public void showList() {
		highlight(-1);
	}

	/**
	 * Hides the child panels open in frame_top, each calling its own OnCompleteListener; the list
	 * itself stays.
	 */
	@Override
	public void hide() {
		for (int i = frameTop.getChildCount() - 1; i >= 0; i--) {
			View child = frameTop.getChildAt(i);
			if (child instanceof BasePanel) {
				BasePanel panel = (BasePanel) child;
				panel.hideAnimated(panel.completeListener);
			}
		}
		highlight(-1);
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTitle() {
		return name;
	}

	static int itemSize(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels / 10;
	}

	static int highlightColor(Context context) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorDark_bottom_bar, typedValue, true);
		return typedValue.data;
	}

	static Bitmap loadAsset(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.e("ListPanel", "no thumbnail " + path, e);
			return null;
		}
	}

	/**
	 * An item: its image (a bitmap, else the icon resource) over its label, when it has one.
	 */
	static LinearLayout createItem(Context context, Bitmap image, int iconRes, String label, int w, int h) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		int padding = h / 12;
		item.setPadding(padding, padding, padding, padding);
		item.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (image != null) {
			imageView.setImageBitmap(image);
		} else if (iconRes != 0) {
			imageView.setImageResource(iconRes);
		}
		item.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		if (label != null) {
			TextView text = new TextView(context);
			text.setText(label);
			text.setSingleLine(true);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.colorText_primary, typedValue, true);
			text.setTextColor(typedValue.data);
			item.addView(text);
		}
		item.setBackgroundColor(Color.TRANSPARENT);
		return item;
	}
}
