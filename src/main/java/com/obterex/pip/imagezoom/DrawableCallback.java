/*
 * Callback that receives a Drawable through onDrawableReady.
 */
package com.obterex.pip.imagezoom;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    public void onDrawableReady(Drawable drawable);
}
