/*
 * Renders a bitmap through a GPUImage filter on a background thread and hands the rendered bitmap
 * to a callback on the thread that owns the handler. Callers first store the inputs with setup and
 * then call runInBackground; applyFilter does both on a new instance. A null or NORMAL filter type
 * renders only when the effect is a SolidBackground, as a vignette in its colour. Any other type
 * renders the filter built by FilterLibrary. The worker thread and the posted callback share the
 * result field.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;

import background.SolidBackground;

import model.BgValue;
import callbacks.BitmapCallback;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import effects.FilterLibrary;
import effects.FilterLibrary.FilterType;

public class FilterApplier {
    private BitmapCallback callback;
    private Context context;
    private GPUImageFilter filter;
    /**
     * Only a SolidBackground value here changes the output, and only when no filter type other
     * than NORMAL is set.
     */
    private BgValue effect;
    private FilterType filterType;
    private Bitmap sourceBitmap;
    /**
     * A Handler made with no arguments binds to the Looper of the thread that creates this object,
     * so callbacks run on that thread and that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    /**
     * Written by the worker thread and read by the posted runnable, which runs after the post.
     */
    Bitmap result = null;

    /**
     * Must be called before runInBackground, which reads these fields from the worker thread.
     */
    public void setup(Context context, Bitmap bitmap, FilterType filterType, BitmapCallback callback) {
        this.context = context;
        this.sourceBitmap = bitmap;
        this.callback = callback;
        this.filterType = filterType;
    }

    public void runInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Starting from the source means that, when neither branch renders, for
                    // example when the API level is below 11, the callback receives the source
                    // unchanged.
                    FilterApplier.this.result = FilterApplier.this.sourceBitmap;
                    if (FilterApplier.this.filterType == null || FilterApplier.this.filterType == FilterType.NORMAL) {
                        // A solid background is applied as a vignette in its colour
                        if (FilterApplier.this.effect != null && FilterApplier.this.effect instanceof SolidBackground && Build.VERSION.SDK_INT >= 11) {
                            PointF center = new PointF();
                            center.x = 0.5f;
                            center.y = 0.5f;
                            int color = ((SolidBackground) FilterApplier.this.effect).resolveColor();
                            // The centre (0.5, 0.5) is the middle of the image in normalised
                            // coordinates, and the vignette runs from 0.3 to 0.75 of that range;
                            // the black colour is replaced on the next line.
                            GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                            // Splits the packed colour into red, green and blue bytes, each
                            // 0..255; for example 0xFF336699 gives 51, 102 and 153.
                            vignetteFilter.setVignetteColor(new float[]{(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff});
                            GPUImageRenderer renderer = new GPUImageRenderer(vignetteFilter);
                            renderer.setImageBitmap(FilterApplier.this.sourceBitmap, false);
                            // The offscreen buffer matches the source size; getBitmap draws
                            // through the renderer and reads the pixels back into a new bitmap.
                            PixelBuffer buffer = new PixelBuffer(FilterApplier.this.sourceBitmap.getWidth(), FilterApplier.this.sourceBitmap.getHeight());
                            buffer.setRenderer(renderer);
                            Bitmap bitmap = buffer.getBitmap();
                            // The GL texture and the buffer are released only after the pixels
                            // have been read.
                            renderer.deleteImage();
                            buffer.destroy();
                            // Recycles a previous result only if it is neither the caller's source
                            // nor the new bitmap, so the source bitmap is never recycled here.
                            if (!(FilterApplier.this.result == FilterApplier.this.sourceBitmap || FilterApplier.this.result == bitmap)) {
                                FilterApplier.this.result.recycle();
                            }
                            FilterApplier.this.result = bitmap;
                        }
                    } else if (FilterApplier.this.sourceBitmap != null && Build.VERSION.SDK_INT >= 11) {
                        // The filter is rebuilt on each run from the context and the type.
                        FilterApplier.this.filter = FilterLibrary.createFilter(FilterApplier.this.context, FilterApplier.this.filterType);
                        GPUImageRenderer renderer = new GPUImageRenderer(FilterApplier.this.filter);
                        renderer.setImageBitmap(FilterApplier.this.sourceBitmap, false);
                        PixelBuffer buffer = new PixelBuffer(FilterApplier.this.sourceBitmap.getWidth(), FilterApplier.this.sourceBitmap.getHeight());
                        buffer.setRenderer(renderer);
                        Bitmap bitmap = buffer.getBitmap();
                        renderer.deleteImage();
                        buffer.destroy();
                        if (!(FilterApplier.this.result == FilterApplier.this.sourceBitmap || FilterApplier.this.result == bitmap)) {
                            FilterApplier.this.result.recycle();
                        }
                        FilterApplier.this.result = bitmap;
                    }
                    // Posting moves delivery onto the handler's thread; a null callback drops the
                    // result.
                    FilterApplier.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (FilterApplier.this.callback != null) {
                                FilterApplier.this.callback.onBitmapReady(FilterApplier.this.result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // On failure, the source is returned, also through the handler.
                    FilterApplier.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (FilterApplier.this.callback != null) {
                                FilterApplier.this.callback.onBitmapReady(FilterApplier.this.sourceBitmap);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Each call gets its own instance, so concurrent calls share no result or filter state.
     */
    public static void applyFilter(Context context, Bitmap bitmap, FilterType filterType, BitmapCallback callback) {
        FilterApplier applier = new FilterApplier();
        applier.setup(context, bitmap, filterType, callback);
        applier.runInBackground();
    }
}
