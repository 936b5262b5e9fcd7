/*
 * Pinch handler for ZoomImageView that multiplies currentZoom by the detector's scale factor and
 * clamps the result between minZoom and getMaxZoom. It zooms about the gesture focus, stores the
 * clamped value back and marks zoomState as ZOOM.
 */
package com.obterex.pip.imagezoom;

import android.view.ScaleGestureDetector;

public class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ZoomImageView view;
	
	public ZoomScaleListener(ZoomImageView view) {
		this.view = view;
	};

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float span = detector.getCurrentSpan() - detector.getPreviousSpan();
		float targetZoom = view.currentZoom * detector.getScaleFactor();
		
		if(!view.scaleEnabled)
			return false;
		
		// With currentZoom 2, a factor of 1.2 gives 2.4, clamped to 2.2 if that is the maximum. A
		// factor of 0.3 gives 0.6, raised to the default minZoom of 0.9.
		targetZoom = Math.min(view.getMaxZoom(), Math.max(targetZoom, view.minZoom));
		// The focus point is already in the view's own coordinates: its touch events are its own.
		view.zoomTo(targetZoom, detector.getFocusX(), detector.getFocusY());
		view.currentZoom = Math.min(view.getMaxZoom(), Math.max(targetZoom, view.minZoom));
		// After a pinch, the next computeZoom steps up from the current scale instead of resetting
		// to 1.
		view.zoomState = ZoomImageView.ZOOM;
		view.invalidate();
		
		return true;
	}
}
