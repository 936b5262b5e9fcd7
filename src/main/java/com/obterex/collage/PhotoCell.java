/*
 * Holds one photo placed in a collage cell: a bitmap decoded from an app resource id, its center
 * and scale as floats, a rotation value and four padding values. All three constructors decode the
 * bitmap at construction time through UiUtils.appContext, so that context must be set first.
 * Fields not given to a constructor keep their initial values.
 */
package com.obterex.collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.ads.UiUtils;

public class PhotoCell {
	public int rotation = 1;
	public float centerX = 0.5f;
	public float centerY = 0.5f;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	
	public float paddingLeft = 1.0f;
	public float paddingTop = 1.0f;
	public float paddingRight = -1.0f;
	public float paddingBottom = -1.0f;
	
	public Bitmap bitmap = null;
	public int resourceId = 0;
	
	public PhotoCell(int id, float cx, float cy, float sx, float sy) {
		this.resourceId = id;
		// decodeResource returns null when the resource cannot be decoded, which leaves bitmap
		// null.
		this.bitmap = BitmapFactory.decodeResource(UiUtils.appContext.getResources(), this.resourceId);
		this.centerX = cx;
		this.centerY = cy;
		this.scaleX = sx;
		this.scaleY = sy;
	}
	
	public PhotoCell(int id, float cx, float cy, float sx, float sy, int rotation) {
		this.resourceId = id;
		this.bitmap = BitmapFactory.decodeResource(UiUtils.appContext.getResources(), this.resourceId);
		this.centerX = cx;
		this.centerY = cy;
		this.scaleX = sx;
		this.scaleY = sy;
		this.rotation = rotation;
		
	}
	
	public PhotoCell(int id, float cx, float cy, float sx, float sy, float pl, float pt, float pr, float pb) {
		this.resourceId = id;
		this.bitmap = BitmapFactory.decodeResource(UiUtils.appContext.getResources(), this.resourceId);
		this.centerX = cx;
		this.centerY = cy;
		this.scaleX = sx;
		this.scaleY = sy;
		this.paddingLeft = pl;
		this.paddingTop = pt;
		this.paddingRight = pr;
		this.paddingBottom = pb;
	}
}
