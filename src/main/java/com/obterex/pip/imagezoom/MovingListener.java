/*
 * Callback given a MotionEvent; ZoomImageView passes it every touch event it handles.
 */
package com.obterex.pip.imagezoom;

import android.view.MotionEvent;

public interface MovingListener
{
	
	public void onMove(MotionEvent event);

}
