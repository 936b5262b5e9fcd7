/*
 * Drawable that paints one bitmap at the canvas origin through a dithering, filtering Paint and
 * reports the bitmap's size as both its intrinsic and its minimum size. Alpha and color filter are
 * applied to that Paint. Drawing is skipped when the bitmap is null or recycled.
 */
package com.obterex.pip.imagezoom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class ZoomBitmapDrawable extends Drawable{
	protected Bitmap bitmap;
	protected Paint paint = new Paint();

	public ZoomBitmapDrawable(Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}


	@Override
	public void draw(Canvas canvas) {

		if (bitmap != null && !bitmap.isRecycled()) {

			canvas.drawBitmap(bitmap, 0, 0, paint);
			Log.e("draw", bitmap.toString());
		}
	}

	@Override
	public int getIntrinsicHeight() {
		// The size getters read the bitmap without a null check, so a bitmap must be set before
		// sizes are asked for.
		return bitmap.getHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getMinimumHeight() {
		return bitmap.getHeight();
	}

	@Override
	public int getMinimumWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getOpacity() {
		// Reports translucent whatever the bitmap holds.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
