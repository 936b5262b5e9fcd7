package views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import callbacks.Callback;
import common.OnReadyListener;

/**
 * The editable picture of the square and PIP editors, as the panels drive it.
 */
public interface PhotoView {
    void setHueValue(float hue);

    void applyHue();

    void setSquareBackground(Drawable drawable);

    void setSquareBackground(Bitmap bitmap);

    boolean isShadowed();

    View getView();

    void setShadow(int size);

    void scaleBy(float scale);

    void postInvalidate();

    /**
     * Runs the listener now when the view is laid out, else once it is.
     */
    void runWhenReady(OnReadyListener listener);

    void setRotateDegree(float degree);

    Bitmap getBitmap();

    int getFrameId();

    void setCustomBorderId(int customBorderId);

    void fit();

    void fill();

    void flip(float degree);

    void zoomIn();

    void zoomOut();

    void zoomTo(float scale);

    void reset(Callback callback);

    void scrollBy(float factor);

    /**
     * The picture as saved: a size x size image.
     */
    Bitmap renderBitmap(int size);
}
