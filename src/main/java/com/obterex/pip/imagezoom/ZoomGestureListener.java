/*
 * Turns gestures on a ZoomImageView into its actions: a confirmed single tap and a long press go
 * to the view's listeners, a double tap eases the zoom to the level computeZoom picks, and a
 * one-finger drag scrolls the picture. It reads and writes the view's fields directly, such as
 * currentZoom and the touch-down flag.
 */
package com.obterex.pip.imagezoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps, long press and scroll of a ZoomImageView: a double tap steps the zoom as computeZoom
 * says.
 */
public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final float DOUBLE_TAP_DURATION = 200f;

	final ZoomImageView view;

	public ZoomGestureListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		SingleTapListener listener = ZoomImageView.getSingleTapListener(view);
		if (listener != null) {
			listener.onSingleTap();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.getDoubleTapEnabled()) {
			float maxZoom = view.getMaxZoom();
			float targetZoom = view.computeZoom(view.getScale(), maxZoom);
			// The computed level is clamped into minZoom..maxZoom, so with a max of 3 a computed 4
			// becomes 3, and a value under minZoom is raised to minZoom.
			targetZoom = Math.min(maxZoom, Math.max(targetZoom, view.minZoom));
			view.currentZoom = targetZoom;
			view.zoomTo(targetZoom, DOUBLE_TAP_DURATION);
		}
		DoubleTapListener listener = ZoomImageView.getDoubleTapListener(view);
		if (listener != null) {
			listener.onDoubleTap();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LongPressListener listener = ZoomImageView.getLongPressListener(view);
		// Fires once per touch: the flag set on ACTION_DOWN is taken here.
		if (listener != null && ZoomImageView.isTouchDown(view)) {
			ZoomImageView.setTouchDown(view, false);
			listener.onLongPress();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!view.scrollEnabled || e2.getPointerCount() > 1) {
			return false;
		}
		// The detector gives distances from the new touch point back to the previous one, so they
		// are negated to move the picture along with the finger.
		view.scrollBy(-distanceX, -distanceY);
		return true;
	}
}
