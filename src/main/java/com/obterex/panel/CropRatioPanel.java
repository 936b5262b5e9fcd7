/*
 * Shows one text button per RATIOS entry in a horizontal strip and resizes the shared collage view
 * when one is tapped. The chosen index lives in EditorState.aspectIndex, so a newly shown panel
 * highlights the last choice and scrolls to it. Only one panel is tracked at a time: show releases
 * the previous one, which clears the static reference, before creating another.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obterex.pipphotoeditor.R;

import app.ads.EditorState;
import app.ads.UiUtils;

public class CropRatioPanel extends BasePanel{
	/**
	 * The order here fixes the button tags and the cases in applyRatio, so reordering the entries
	 * means changing both.
	 */
	public static final String[] RATIOS={"1:1","3:2","2:3","4:3","3:4","2:1","1:2"};
	private LinearLayout container; 
	private static CropRatioPanel instance; 
	@SuppressWarnings("unused")
	public static CropRatioPanel getInstance() {
		return instance;
	}

	public CropRatioPanel(Context context) {
		super(context);
	}

	public static CropRatioPanel show(Activity ctx) {
		if(instance!=null){
			instance.release();
		}
		instance = new CropRatioPanel(ctx);
		instance.setupViews(ctx);
		return instance;
	}
	@Override
	public void release(){
		instance = null;
	}

	protected void setupViews(Activity ctx) {
		LayoutInflater inf = ctx.getLayoutInflater();
		View root = inf.inflate(R.layout.panel_scroll_layout, this, true);
		final HorizontalScrollView scrollview = (HorizontalScrollView) root.findViewById(R.id.hsv_pn_filter);
		container=(LinearLayout)root.findViewById(R.id.ln_pn_filter_con);
		if(container!=null){
			container.removeAllViews();
			// Buttons are square, one ninth of the screen height on each side, and all of them
			// share one LayoutParams object.
			final int size = UiUtils.screenHeight / 9;  
			final int margin = (int) UiUtils.dpToPx(1f); 
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size); 
			layoutParams.leftMargin = margin;
	        layoutParams.rightMargin = margin;
			int textColor=UiUtils.resolveThemeAttr(ctx, R.attr.colorText_primary);
			for (int i = 0; i < RATIOS.length; i++) {
				Button btn = new Button(ctx);
				btn.setTextColor(textColor);
				btn.setSingleLine(true);
				btn.setText(RATIOS[i]);
				btn.setTypeface(Typeface.DEFAULT_BOLD);
				btn.setBackgroundColor(Color.TRANSPARENT);
				btn.setTag(i);
				btn.setLayoutParams(layoutParams);
				btn.setOnClickListener(clickListener);
				container.addView(btn);
			}
			// Posted so the scroll runs after layout. With size 200 and aspectIndex 3 it scrolls
			// to 606 pixels.
			scrollview.post(new Runnable() {
				@Override
                public void run() {
					scrollview.scrollTo((int)(EditorState.aspectIndex*size*1.01f), 0);
				}
			});
		}
		highlightButton(EditorState.aspectIndex);
	}
	private OnClickListener clickListener = new OnClickListener() {
		@Override
        public void onClick(View v) {
			// The tag is the RATIOS index set when the button was built, boxed as an Integer.
			int index=(Integer) v.getTag();
			highlightButton(index);
			applyRatio(index);
		}
	};
	
	/**
	 * collageSize is the base length, passed as width then height. Index 1 (3:2) with base
	 * 600 resizes to 600 x 400. An index outside 0-6 is still stored but resizes nothing.
	 */
	public void applyRatio(int index) {
		// Stored before resizing, so a later setupViews highlights this choice.
		EditorState.aspectIndex = index;
		switch(index){
		case 0:{
			EditorState.collageView.resize(EditorState.collageSize, EditorState.collageSize);
			break;
		}
		case 1:{
			// The int cast truncates: a base of 1000 gives 1000 x 666.
			EditorState.collageView.resize(EditorState.collageSize, (int)(EditorState.collageSize*2f/3f));
			break;
		}
		case 2:{
			EditorState.collageView.resize((int)(EditorState.collageSize*2f/3f), EditorState.collageSize);
			break;
		}
		case 3:{
			EditorState.collageView.resize(EditorState.collageSize, (int)(EditorState.collageSize*3f/4f));
			break;
		}
		case 4:{
			EditorState.collageView.resize((int)(EditorState.collageSize*3f/4f), EditorState.collageSize);
			break;
		}
		case 5:{
			EditorState.collageView.resize(EditorState.collageSize, (int)(EditorState.collageSize/2f));
			break;
		}
		case 6:{
			EditorState.collageView.resize((int)(EditorState.collageSize/2f), EditorState.collageSize);
			break;
		}
		
		}
	}

	/**
	 * Child i is RATIOS[i] because the buttons were added in order. An index with no matching
	 * child clears every highlight.
	 */
	protected void highlightButton(int buttonIndex) {
		int bgColor = UiUtils.resolveThemeAttr(getContext(), R.attr.colorDark_bottom_bar);
		if(container.getChildCount() > 0){
			for (int i = 0; i < container.getChildCount(); i++) {
				View button = container.getChildAt(i);
				if (button != null) {
					if (buttonIndex == i) {
						button.setBackgroundColor(bgColor);
					}
					else {
						button.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		}
	}
}
