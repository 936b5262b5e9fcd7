package com.obterex.panel;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BorderPanel extends ListPanel<String>{

	public BorderPanel(Context context) {
		super(context);
		// The context must be an Activity. Thumbnails load and the current border is highlighted
		// during construction.
		loadThumbs((Activity)context);
	}
	
	protected void loadThumbs(Activity activity){
		List<String> items = new ArrayList<String>();
		// Entry 0 sits before the 33 border thumbnails, so the list holds 34 items.
		items.add("images/effect_0_thumb.jpg");
		for(int i=1;i<=33;i++){
			String item = "images/border_thumb/thumb_" + i + ".jpg";
			items.add(item);
		}
		
		super.setItems(activity, items);
		// getSelected() is called from the constructor, before any subclass constructor body runs.
		// Position 0 is no border (id -1), so border id n sits at position n + 1.
		highlight(getSelected() + 1);
	}
	
	abstract int getSelected();
	
	@Override
	public boolean isTopLevel() {
		return true;
	}

	@Override
	public void release() {
		
	}

}
