package app.imageedit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.ads.ImageUtils;
import app.collage.CollageView;
import listeners.ExportCallback;
import views.PhotoView;

/**
 * Renders an editor's picture at the asked size and saves it off the UI thread; the callback hears
 * of the result on the UI thread.
 */
public class CollageSaver {
    private PhotoView photoView;
    private CollageView collageView;
    private int size;

    public CollageSaver(PhotoView photoView) {
        this.photoView = photoView;
    }

    public CollageSaver(CollageView collageView) {
        this.collageView = collageView;
    }

    public CollageSaver setSize(int size) {
        this.size = size;
        return this;
    }

    public void export(final ExportCallback callback) {
        final Activity activity = callback.getActivity();
        ProgressHelper.show(activity);
        // The views are read here, on the UI thread; only the encoding and writing move off it.
        final Bitmap bitmap = photoView != null ? photoView.renderBitmap(size) : collageView.renderBitmap(size);
        new Thread() {
            @Override
            public void run() {
                final Uri uri = ImageUtils.getInstance().saveBitmap(activity, bitmap, true);
                bitmap.recycle();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.hide();
                        if (uri != null) {
                            callback.onSuccess(uri);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }.start();
    }
}
