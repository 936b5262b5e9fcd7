/*
 * Panel base whose subclasses must supply confirm and cancel actions.
 */
package com.obterex.panel;

import android.content.Context;

public abstract class OverlayPanel extends BasePanel {

	public OverlayPanel(Context context) {
		super(context);
	}

	public abstract void confirm();
	
	public abstract void cancel();
}
