package com.obterex.pip.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is placed by two matrices: the base matrix fits the drawable into
 * the view, the supp matrix holds the zoom, scroll and rotation on top of it.
 */
public class ImageViewTouchBase extends ImageView {
	public enum DisplayType {
		/** The drawable at its own size, centred. */
		NONE,
		/** The whole drawable fitted into the view, centred. */
		FIT_TO_SCREEN
	}

	private static final float ZOOM_FACTOR = 1.25f;
	private static final long FRAME_MS = 16;

	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final RectF bitmapRect = new RectF();
	private final Path clipPath = new Path();
	private final Easing easing = new CubicEaseOut();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
	private float maxZoom = 3f;
	private float roundCornerX = 0f;
	private float roundCornerY = 0f;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		setScaleType(ScaleType.MATRIX);
	}

	public void setDisplayType(DisplayType type) {
		displayType = type;
		updateBaseMatrix();
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (suppMatrix == null) {
			// Called from ImageView's constructor, before the matrices exist.
			super.setImageDrawable(drawable);
			return;
		}
		setDrawable(drawable, false);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageDrawable(bitmap == null ? null : new ZoomBitmapDrawable(bitmap));
	}

	/**
	 * Replaces the bitmap keeping the current zoom, scroll and rotation.
	 */
	public void setImageBitmapWithStateKeep(Bitmap bitmap) {
		setDrawable(bitmap == null ? null : new ZoomBitmapDrawable(bitmap), true);
	}

	private void setDrawable(Drawable drawable, boolean keepState) {
		Matrix backupMatrix = new Matrix(suppMatrix);
		float backupScale = getScale();
		super.setImageDrawable(drawable);
		updateBaseMatrix();
		onDrawableChanged(drawable, keepState, backupMatrix, backupScale);
		onDrawableSet(drawable);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * A replacing drawable keeps the backed-up supp matrix, a new one starts unzoomed.
	 */
	protected void onDrawableChanged(Drawable drawable, boolean replacing, Matrix backupMatrix, float backupScale) {
		if (replacing) {
			suppMatrix.set(backupMatrix);
		} else {
			suppMatrix.reset();
		}
		onScaleChanged(getScale());
	}

	protected void onDrawableSet(Drawable drawable) {
	}

	protected void onScaleChanged(float scale) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			updateBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		float width = getWidth();
		float height = getHeight();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(width / dw, height / dh) : 1f;
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((width - dw * scale) / 2f, (height - dh * scale) / 2f);
	}

	public Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The zoom of the supp matrix, whatever its rotation.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/**
	 * Zooms about (centerX, centerY) to scale, at most the max zoom, then centres the picture.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.min(scale, getMaxZoom());
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		onScaleChanged(getScale());
		center();
	}

	/**
	 * Zooms about the view's centre to scale, eased over durationMs.
	 */
	public void zoomTo(final float scale, final float durationMs) {
		final float centerX = getWidth() / 2f;
		final float centerY = getHeight() / 2f;
		final long startTime = SystemClock.uptimeMillis();
		final float oldScale = getScale();
		final float deltaScale = scale - oldScale;
		handler.post(new Runnable() {
			@Override
			public void run() {
				float elapsed = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				zoomTo((float) easing.ease(elapsed, oldScale, deltaScale, durationMs), centerX, centerY);
				if (elapsed < durationMs) {
					handler.postDelayed(this, FRAME_MS);
				}
			}
		});
	}

	public void zoomIn() {
		zoomTo(getScale() * ZOOM_FACTOR);
	}

	public void zoomOut() {
		zoomTo(Math.max(1f, getScale() / ZOOM_FACTOR));
	}

	public void scaleBy(float scale) {
		zoomTo(getScale() * scale);
	}

	/**
	 * Turns the picture by degrees about its own centre; positive degrees turn it anticlockwise,
	 * as TransformPanel's Rotate Left passes +90.
	 */
	public void rotate(float degrees) {
		RectF rect = getBitmapRect();
		if (rect != null) {
			suppMatrix.postRotate(-degrees, rect.centerX(), rect.centerY());
			center();
		}
	}

	/**
	 * Mirrors the picture top to bottom about its own centre.
	 */
	public void flip() {
		RectF rect = getBitmapRect();
		if (rect != null) {
			suppMatrix.postScale(1f, -1f, rect.centerX(), rect.centerY());
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void scrollBy(float x, float y) {
		suppMatrix.postTranslate(x, y);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Back to the fitted picture: no zoom, scroll or rotation.
	 */
	public void resetMatrix() {
		suppMatrix.reset();
		onScaleChanged(getScale());
		setImageMatrix(getImageViewMatrix());
	}

	public void setRoundCorner(float radiusX, float radiusY) {
		roundCornerX = radiusX;
		roundCornerY = radiusY;
		invalidate();
	}

	/**
	 * The picture's bounds on screen, or null without a drawable.
	 */
	private RectF getBitmapRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageViewMatrix().mapRect(bitmapRect);
		return bitmapRect;
	}

	/**
	 * A picture smaller than the view is centred; a larger one is moved so it leaves no gap at an
	 * edge.
	 */
	private void center() {
		RectF rect = getBitmapRect();
		if (rect != null) {
			float dx = offset(rect.left, rect.right, getWidth());
			float dy = offset(rect.top, rect.bottom, getHeight());
			suppMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(getImageViewMatrix());
	}

	private static float offset(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = getBitmapRect();
		if ((roundCornerX > 0 || roundCornerY > 0) && rect != null) {
			clipPath.reset();
			clipPath.addRoundRect(rect, roundCornerX, roundCornerY, Path.Direction.CW);
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
