/*
 * List panel of six fit, fill, rotate and flip actions applied directly to a PhotoView. init pairs
 * icons[i] with labels[i], so item i matches case i in select. show gives the static instance a
 * new panel, calling release on the old one first.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;

import com.obterex.pipphotoeditor.R;
import views.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class TransformPanel extends ListPanel<Integer[]> {

	public static TransformPanel show(Activity context, PhotoView target) {
		if(instance!=null){
			instance.release();
		}
		instance = new TransformPanel(context);
		instance.init(context, target);
		return instance;
	}

	public static final Integer[] icons = { 
		R.drawable.ic_mode_square,
		R.drawable.ic_mode, 
		R.drawable.ic_rotate_left,
		R.drawable.ic_rotate_right,
		R.drawable.ic_flip_horizontal,
		R.drawable.ic_flip_vertical 
		};
	public static final Integer[] labels = { 
		R.string.insta_fit,
		R.string.insta_fill,
		R.string.rot_left,
		R.string.rot_right, 
		R.string.flip_h, 
		R.string.flip_v 
		};

	private static TransformPanel instance;
 
	
	private PhotoView target;

	public TransformPanel(Context context) {
		super(context);
	}
 
	@Override
	public void release() {
	
	}
	@Override
	public void select(int position) {
		// Positions outside 0 to 5 do nothing. Positions 2 and 3 rotate by +90 and -90 degrees.
		switch (position) {
		case 0:
			target.fit();
			break; 
		case 1:
			target.fill();
			break; 
		case 2:
			target.setRotateDegree(90f);
			break;
		case 3:
			target.setRotateDegree(-90f);
			break;
		case 4:
			target.flip(180f);
			
			break;
		case 5:
			target.flip(0f);
			break;
		}	
		
	}
	
	@Override
	public boolean isTopLevel() {
		return false;
	}
 		
	/**
	 * target is set before the items, because select needs it.
	 */
	void init(Activity context, PhotoView target) {
		this.target = target;
		List<Integer[]> data = new ArrayList<Integer[]>();
		for (int i = 0; i < labels.length; i++) {
			data.add(new Integer[] { icons[i], 
					labels[i] 
					});
		}
		super.setItems(context, data);
	}
	 

}
