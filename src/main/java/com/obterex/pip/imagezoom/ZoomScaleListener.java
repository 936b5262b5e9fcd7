package com.obterex.pip.imagezoom;

import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

public class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final ZoomImageView view;
	
	public ZoomScaleListener(ZoomImageView mZoomView) {
		this.view = mZoomView;
	};

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float span = detector.getCurrentSpan() - detector.getPreviousSpan();
		float targetZoom = view.currentZoom * detector.getScaleFactor();
		
		if(!view.scaleEnabled)
			return false;
		
		// Clamped to [minZoom, getMaxZoom()]. For example, zoom 2.5 with factor 1.5 and max 3
		// gives 3.
		targetZoom = Math.min(view.getMaxZoom(), Math.max(targetZoom, view.minZoom));
		final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
		// The focus point is shifted by the view's margins into view coordinates, so the layout
		// params must be FrameLayout's.
		view.zoomTo(targetZoom, detector.getFocusX() - layoutParams.leftMargin, 
				detector.getFocusY() - layoutParams.topMargin);
		view.currentZoom = Math.min(view.getMaxZoom(), Math.max(targetZoom, view.minZoom));
		view.zoomState = ZoomImageView.ZOOM;
		view.invalidate();
		
		return true;
	}
}
