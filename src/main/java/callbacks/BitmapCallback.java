/*
 * Hands over a bitmap, once it is ready, through onBitmapReady.
 */
package callbacks;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
