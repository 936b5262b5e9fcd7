/*
 * Image view that adds pinch zoom, two-finger rotation and tap callbacks on top of
 * ImageViewTouchBase. Each touch event goes to the scale detector first, to the gesture detector
 * only when no pinch is in progress, and then through a switch that rotates suppMatrix while two
 * fingers keep the zoom they started with. The resulting matrix is pushed with setImageMatrix.
 * currentZoom is shared with ZoomScaleListener, which writes it during pinches, while
 * onScaleChanged updates it only outside a pinch. Listeners are stored here and exposed through
 * static accessors, and the moving listener gets every event.
 */
package com.obterex.pip.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ZoomImageView extends ImageViewTouchBase
{
	private SingleTapListener singleTapListener;
	private MovingListener movingListener;
	private DoubleTapListener doubleTapListener;
	private LongPressListener longPressListener;
	
	private boolean touchDown;
	/**
	 * Set to 1 in init, from the matrix scale in onDrawableSet, by onScaleChanged outside pinches
	 * and by ZoomScaleListener during them.
	 */
	public float currentZoom;
	/**
	 * Lower bound that ZoomScaleListener clamps pinches to. setMinScale changes it.
	 */
	public float minZoom = 0.9f;
	/**
	 * A third of getMaxZoom, recomputed on each drawable change, and the step size used by
	 * computeZoom.
	 */
	protected float zoomStep;
	private float startAngle = 0.0f;
	/**
	 * Finger positions recorded when two fingers start a gesture. Null means no rotation base, and
	 * rotation runs only while it is non-null.
	 */
	private float [] pointCoords = null;
	public boolean doubleTapZoomEnabled = true;
	public boolean scaleEnabled = true;
	public boolean scrollEnabled = true;
	private PointF midPoint = new PointF();
	/**
	 * Only NONE and ROTATE are ever assigned to this field.
	 */
	private int pointerMode = NONE;
	public static final int ZOOM = 1;
	private static final int NONE = 0;
	private static final int ROTATE = 2;	
	private float rotationAngle = 0.0f;
	private float pointerSpan = 1.0f;
	/**
	 * zoomState value after computeZoom reaches the maximum, so the next call returns 1.
	 */
	public static final int ZOOM_OUT = -1;

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Copy of suppMatrix taken at ACTION_DOWN and when a rotation starts. Each move rebuilds from
	 * it, so angles do not add up from one event to the next.
	 */
	private Matrix savedMatrix = new Matrix();
	
	public int zoomState;
	
	@Override
	protected	void onDrawableChanged( Drawable drawable, boolean replacing, 
															Matrix backupMatrix, float backupScale )
	{
		super.onDrawableChanged(drawable, replacing, backupMatrix, backupScale);
		zoomStep = getMaxZoom() / 3.0f;		
	}

	/**
	 * Steps the zoom up for each call and wraps back to 1. With maxZoom 3, zoomStep is 1, so scale
	 * 1 gives 2 because 1+2 <= 3. Scale 2 gives 3 and sets ZOOM_OUT because 2+2 > 3. The next call
	 * resets the state to ZOOM and returns 1.
	 */
	public float computeZoom(float scale, float maxZoom)
	{

		if(zoomState != ZOOM)
		{
			zoomState = ZOOM;
			return 1;
		}
		if(scale + 2*zoomStep <= maxZoom)
		{
			return scale + zoomStep;
		}
		else
		{
			zoomState = ZOOM_OUT;
			return maxZoom;
		}
	}

	public boolean getDoubleTapEnabled()
	{
		return doubleTapZoomEnabled;
	}
	
	public static SingleTapListener getSingleTapListener(ZoomImageView zoomImageView)
	{
		return zoomImageView.singleTapListener;
	}
	
	public static DoubleTapListener getDoubleTapListener(ZoomImageView zoomImageView)
	{
		return zoomImageView.doubleTapListener;
	}

	public static LongPressListener getLongPressListener(ZoomImageView zoomImageView)
	{
		return zoomImageView.longPressListener;
	}

	public static boolean isTouchDown(ZoomImageView zoomImageView)
	{
		return zoomImageView.touchDown;
	}

	/**
	 * Returns the value it assigns.
	 */
	public static boolean setTouchDown(ZoomImageView zoomImageView, boolean touchDown)
	{
		return zoomImageView.touchDown = touchDown;
	}
	
	protected GestureDetector.OnGestureListener getGestureListener()
	{
		return new ZoomGestureListener(this);
	}

	protected ScaleGestureDetector.OnScaleGestureListener getScaleListener()
	{
		return new ZoomScaleListener(this);
	}	
	
	/**
	 * currentZoom at ACTION_DOWN, or -1 after a finger lifts. Rotation runs only while currentZoom
	 * still equals it, so a pinch that changes the zoom stops the rotation.
	 */
	private float savedScale = -1.0f;

	protected	GestureDetector gestureDetector;
	protected GestureDetector.OnGestureListener gestureListener;
	protected ScaleGestureDetector.OnScaleGestureListener scaleListener;
	public ScaleGestureDetector scaleDetector;

	@Override
	protected	void init()
	{
		// The detectors are built from the protected listener factories, so overriding
		// getGestureListener or getScaleListener changes which listeners they use. zoomState
		// starts at ZOOM, so the first computeZoom steps up.
		super.init();
		ViewConfiguration configuration = ViewConfiguration.get( getContext() );
		int touchSlop = configuration.getScaledTouchSlop();
		gestureListener = getGestureListener();
		scaleListener = getScaleListener();
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
		currentZoom = 1.0f;
		zoomState = ZOOM;
	}

	public void setDoubleTapListener(DoubleTapListener doubleTapListener)
	{
		this.doubleTapListener = doubleTapListener;
	}

	public void setDoubleTapToZoomEnabled(boolean enabled)
	{
		this.doubleTapZoomEnabled = enabled;
	}
	
	private void calculateMidPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float calculateAngle(MotionEvent event)
	{
		double deltaX = event.getX(0) - event.getX(1);
		double deltaY = event.getY(0) - event.getY(1);
		// Angle of the line from pointer 1 to pointer 0, in degrees between -180 and 180. For
		// example, pointer 0 at (10,0) and pointer 1 at the origin give 0.
		double radians = Math.atan2(deltaY, deltaX);
		return (float) Math.toDegrees(radians);
	}
	
	private float calculateSpan(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Euclidean distance. For example, dx 6 and dy 8 give exactly 10, which does not pass the
		// later > 10f checks.
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchDown = true;
		}
		
		scaleDetector.onTouchEvent(event);
		
		// Keeps taps and scrolls from being detected while a pinch is under way.
		if (!scaleDetector.isInProgress())
		{			
			gestureDetector.onTouchEvent(event);		
		}
		
		// Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(suppMatrix);
				savedScale = currentZoom;
				pointerMode = NONE;
				pointCoords = null;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends rotation and clears its base. A scale below 1 is zoomed back
			// to 1 with a duration argument of 50.
			case MotionEvent.ACTION_UP:
				savedScale = -1f;
				pointerMode = NONE;
				pointCoords = null;
				if (getScale() < 1.0f)
				{
					zoomTo(1.0f, 50);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pointerMode == ROTATE && savedScale == currentZoom)
				{
					if (calculateSpan(event) > 10f && event.getPointerCount() > 1)
					{
						// Starting from the saved matrix, the full delta is applied on each move.
						// A start angle of 30 and a current angle of 45 rotate the saved matrix by
						// 15. The pivot uses scaleX for both axes.
						suppMatrix.set(savedMatrix);
					}
					
					if (pointCoords != null && event.getPointerCount() == 2)
					{	
							rotationAngle = calculateAngle(event);	
							float deltaAngle = rotationAngle - this.startAngle;
							float[] values = new float[9];
							suppMatrix.getValues(values);
							float transX = values[Matrix.MTRANS_X];
							float transY = values[Matrix.MTRANS_Y];
							float scaleX = values[Matrix.MSCALE_X];
							suppMatrix.postRotate(deltaAngle, transX + getWidth() / 2 * scaleX, transY + getHeight() / 2 * scaleX);
							// The break comes only after a rotation. Otherwise a move falls into
							// the pointer-down case and records a new rotation base.
							break;
					}
				} 
				// falls through
			case MotionEvent.ACTION_POINTER_DOWN:
				// Two fingers: remember the matrix, midpoint and angle to rotate from
				if (event.getPointerCount() > 1)
				{
						pointerSpan = calculateSpan(event);

						// Fingers 10 pixels or less apart do not enter ROTATE, but pointCoords and
						// startAngle below are still recorded.
						if ((pointerSpan) > 10f)
						{
							savedMatrix.set(suppMatrix);
							calculateMidPoint(midPoint, event);
							pointerMode = ROTATE;
						}

						pointCoords = new float[4];
						pointCoords[0] = event.getX(0);
						pointCoords[1] = event.getX(1);
						pointCoords[2] = event.getY(0);
						pointCoords[3] = event.getY(1);
						startAngle = calculateAngle(event);
				}
				break;
		}
			
		setImageMatrix(getImageViewMatrix());
		
		if(movingListener != null)
		{
			movingListener.onMove(event);
		}
		
		// Every touch event is consumed.
		return true;
	}

	@Override
	protected void onDrawableSet(Drawable drawable)
	{
		super.onDrawableSet(drawable);
		float[] values = new float[9];
		suppMatrix.getValues(values);
		currentZoom = values[Matrix.MSCALE_X];
	}
	
	@Override
	protected void onScaleChanged(float scale)
	{
		super.onScaleChanged(scale);
		
		// During a pinch, ZoomScaleListener writes currentZoom itself.
		if (!scaleDetector.isInProgress())
		{
			currentZoom = scale;
		}
	}
	
	public void setMovingListener(MovingListener movingListener)
	{
		this.movingListener = movingListener;
	}
	
	public void setLongPressListener(LongPressListener longPressListener)
	{
		this.longPressListener = longPressListener;
	}
	
	public void setSingleTapListener(SingleTapListener singleTapListener)
	{
		this.singleTapListener = singleTapListener;
	}
	
	public void setScaleEnabled(boolean enabled)
	{
		this.scaleEnabled = enabled;
	}
	
	public void setScrollEnabled(boolean enabled)
	{
		this.scrollEnabled = enabled;
	}
	
	public void setMinScale(float scale)
	{
		minZoom = scale;
	}

}
