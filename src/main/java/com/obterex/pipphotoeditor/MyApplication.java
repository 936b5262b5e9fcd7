package com.obterex.pipphotoeditor;

import android.graphics.Bitmap;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import imaging.ImageLoader;

import app.ads.UiUtils;

public class MyApplication extends MultiDexApplication {
    private Bitmap storedBitmap;

    // Returns the stored bitmap, or a mutable copy of it when copy is set (optionally recycling the original).
    public Bitmap takeBitmap(boolean copy, boolean recycleOld) {
        if (!copy) {
            return this.storedBitmap;
        }
        Bitmap bitmap = null;
        if (this.storedBitmap != null) {
            bitmap = this.storedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Recycling happens only after the copy, so the copy keeps valid pixels; the field
            // then drops the recycled bitmap.
            if (recycleOld && this.storedBitmap != null && !this.storedBitmap.isRecycled()) {
                this.storedBitmap.recycle();
                this.storedBitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * With copy, the previous bitmap may be recycled and the stored one is always a mutable
     * ARGB_8888 copy. Without copy, the reference is kept and nothing is recycled.
     */
    public void setBitmap(Bitmap newBitmap, boolean copy, boolean recycleOld) {
        if (copy) {
            if (recycleOld && this.storedBitmap != null && !this.storedBitmap.isRecycled()) {
                this.storedBitmap.recycle();
            }
            this.storedBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
            return;
        }
        this.storedBitmap = newBitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        UiUtils.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        ImageLoader.getInstance().clearCache();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        ImageLoader.getInstance().clearCache();
        super.onLowMemory();
    }
}
