/*
 * Shows a square photo-editing stage with stacked layers: a bottom and a top background image, a
 * zoomable picture view, a shared sticker layer and an optional frame drawn from assets. The view
 * keeps an unfiltered originalBitmap; filters, shadow and replacement pictures are all routed
 * through applyPictureBitmap, which displays either the given bitmap or a shadowed copy of the
 * original. New backgrounds go onto the top layer and fade in, and when the fade ends the same
 * drawable is moved to the bottom layer so the next change fades over it. renderBitmap composes
 * every layer into one square bitmap, mapping on-screen positions to the output size. Bitmaps are
 * recycled explicitly, so the order of detaching from views and recycling matters throughout.
 */
package com.obterex.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import views.PhotoView;

import com.obterex.pipphotoeditor.R;

import com.obterex.pip.imagezoom.ImageViewTouchBase;
import com.obterex.pip.imagezoom.ZoomImageView;

import java.io.IOException;
import java.io.InputStream;

import app.imageedit.FilterApplier;
import app.imageedit.HueFilters;

import callbacks.BitmapCallback;
import callbacks.Callback;
import common.OnReadyListener;

import effects.FilterLibrary;

import app.textsticker.FragmentHelper;

public class InstaSizeView extends RelativeLayout implements PhotoView {
    private ImageView bottomImageView;
    private RelativeLayout borderLayout;
    private ImageView topImageView;
    /**
     * Zoomable picture layer; its image matrix is read back by renderBitmap to place the picture
     * in the output.
     */
    private ZoomImageView imageTouch;
    /**
     * Unfiltered source picture owned by this view; filters and shadows are derived from it.
     */
    private Bitmap originalBitmap;
    /**
     * -1 is opaque white in ARGB, used for both background layers when a new picture is set.
     */
    public int backgroundColor = -1;
    public Drawable backgroundDrawable;
    private BitmapDrawable topBitmapDrawable;
    /**
     * Picture with its shadow border, built from originalBitmap; when present, renderBitmap draws
     * it instead of the original.
     */
    public Bitmap shadowedBitmap;
    /**
     * Number of the border asset currently shown; -1 means no frame.
     */
    private int frameId = -1;
    private Context context;
    /**
     * Fades the top background in over 800 ms; its end listener moves the new background to the
     * bottom layer.
     */
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    private float hueValue = 0.0f;
    private FilterLibrary.FilterType filterType = FilterLibrary.FilterType.NORMAL;
    private float roundCornerX = 0.0f;
    private float roundCornerY = 0.0f;
    /**
     * Shadow border width in pixels; zero or less means the picture is shown without a shadow.
     */
    private int shadowSize = 0;

    public InstaSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_sizeview, this, true);
        this.bottomImageView = (ImageView) findViewById(R.id.img_bgTemp);
        this.borderLayout = (RelativeLayout) findViewById(R.id.rel_topView);
        this.topImageView = (ImageView) findViewById(R.id.img_bg);
        this.imageTouch = (ZoomImageView) findViewById(R.id.img_pic);
        this.imageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        this.imageTouch.setMaxZoom(3.0f);
        this.backgroundDrawable = new ColorDrawable(-1);
        this.fadeInAnimation.setDuration(800);
        this.fadeInAnimation.setFillAfter(true);
        this.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Whatever the bottom layer showed before this fade, swapped out so the new
                // background can take its place.
                Drawable oldBg = InstaSizeView.this.bottomImageView.getBackground();
                InstaSizeView.this.setBackgroundBottom(null);
                // The old bitmap is recycled unless it is the very bitmap now in
                // backgroundDrawable, which is about to be reused on the bottom layer.
                if (oldBg instanceof BitmapDrawable) {
                    Bitmap oldBitmap = ((BitmapDrawable) oldBg).getBitmap();
                    if (InstaSizeView.this.backgroundDrawable instanceof BitmapDrawable) {
                        if (oldBitmap != ((BitmapDrawable) InstaSizeView.this.backgroundDrawable).getBitmap()) {
                            InstaSizeView.this.recycleDrawable(oldBg);
                        }
                    } else {
                        InstaSizeView.this.recycleDrawable(oldBg);
                    }
                }
                // The bottom layer now matches the top, so the next background change fades in
                // over this one.
                InstaSizeView.this.setBackgroundBottom(InstaSizeView.this.backgroundDrawable);
            }
        });
        // The sticker layer is a static field shared with other code, so the last view inflated
        // owns it; renderBitmap reads it back from there.
        FragmentHelper.stickerLayer = (RelativeLayout) findViewById(R.id.sticker_topView);
        FragmentHelper.stickerLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FragmentHelper.clearState();
                }
                return false;
            }
        });
        // Keeps stickers above the picture and backgrounds so they stay visible and touchable.
        FragmentHelper.stickerLayer.bringToFront();
    }

    /**
     * Uses setBackground on API 16 and later and the older setBackgroundDrawable below that.
     */
    @SuppressLint({"NewApi"})
    public static void setViewBackground(View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    @TargetApi(16)
    private void setImageViewBackground(ImageView v, Drawable d) {
        v.setBackground(d);
    }

    private void setBackgroundBottom(Drawable d) {
        if (Build.VERSION.SDK_INT < 16) {
            this.bottomImageView.setBackgroundDrawable(d);
        } else {
            setImageViewBackground(this.bottomImageView, d);
        }
    }

    /**
     * Detaches the current top image before recycling its bitmap so the view never draws a
     * recycled bitmap, then shows d as the top layer's background.
     */
    private void setBackgroundTop(Drawable d) {
        Drawable oldBg = this.topImageView.getDrawable();
        this.topImageView.setImageDrawable(null);
        recycleDrawable(oldBg);
        recycleDrawable(this.topBitmapDrawable);
        this.topBitmapDrawable = null;
        if (Build.VERSION.SDK_INT < 16) {
            this.topImageView.setBackgroundDrawable(d);
        } else {
            setImageViewBackground(this.topImageView, d);
        }
    }

    /**
     * Bitmap backgrounds go into the image slot with a white background behind them, and
     * topBitmapDrawable remembers them for renderBitmap; any other drawable becomes the view
     * background.
     */
    private void setBackgroundTopBitmap(Drawable bg) {
        if (bg instanceof BitmapDrawable) {
            this.topBitmapDrawable = (BitmapDrawable) bg;
            this.topImageView.setImageDrawable(bg);
            this.topImageView.setBackgroundColor(-1);
        } else if (Build.VERSION.SDK_INT < 16) {
            this.topImageView.setBackgroundDrawable(bg);
        } else {
            setImageViewBackground(this.topImageView, bg);
        }
    }

    /**
     * Shows bitmap, or a shadowed version of originalBitmap when shadowSize is positive;
     * resetImage makes bitmap the new originalBitmap, recycling the previous one. The callback
     * runs only when bitmap is present and not recycled.
     */
    private void applyPictureBitmap(Bitmap bitmap, final Callback callback, boolean resetImage) {
        // Cleared first so the view stops referencing bitmaps that are recycled below.
        this.imageTouch.setImageBitmapWithStateKeep(null);
        // The previous shadowed bitmap is recycled unless it is the bitmap being shown now.
        if (!(this.shadowedBitmap == null || this.shadowedBitmap.isRecycled() || this.shadowedBitmap == bitmap)) {
            this.shadowedBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            if (resetImage && (this.originalBitmap == null || this.originalBitmap.isRecycled() || this.originalBitmap != bitmap)) {
                if (!(this.originalBitmap == null || this.originalBitmap.isRecycled())) {
                    this.originalBitmap.recycle();
                }
                this.originalBitmap = bitmap;
            }
            // The shadow is rebuilt from originalBitmap rather than from bitmap, so a filtered
            // bitmap passed with resetImage false is shown as is only when there is no shadow.
            if (this.shadowSize <= 0) {
                this.imageTouch.setImageBitmapWithStateKeep(bitmap);
            } else if (!(this.originalBitmap == null || this.originalBitmap.isRecycled())) {
                this.imageTouch.setImageBitmapWithStateKeep(null);
                this.shadowedBitmap = addShadow(this.originalBitmap, Color.BLACK, this.shadowSize);
                this.imageTouch.setImageBitmapWithStateKeep(this.shadowedBitmap);
            }
            // Round-corner values are applied again after each bitmap change.
            this.imageTouch.setRoundCorner(this.roundCornerX, this.roundCornerY);
            if (callback != null) {
                callback.onDone();
                return;
            }
            return;
        }
        Log.e("Here recyled Bitmap fnd", "LELELELE");
    }

    // Draws the bitmap inside a canvas enlarged by a shadowed border of the given color and width.
    public static Bitmap addShadow(Bitmap originalBitmap, int borderColor, int borderWidth) {
        // Returns the input itself, not a copy, when there is nothing to draw or no border.
        if (originalBitmap == null || originalBitmap.isRecycled() || borderWidth <= 0) {
            return originalBitmap;
        }
        Bitmap canvasBitmap;
        Canvas canvas;
        Paint paint;
        Rect outer;
        int border = borderWidth;
        int dstWidth = originalBitmap.getWidth();
        int dstHeight = originalBitmap.getHeight();
        // The long side keeps its size and the short side is widened so the border fits. Example:
        // 100x200 with border 10 gives width 200/(220/120)+0.5, about 109, so the canvas is
        // 109x200 and the picture is drawn into the 89x180 rectangle from (10,10) to (99,190).
        if (dstHeight > dstWidth) {
            dstWidth = (int) (((float) dstHeight) / (((float) (dstHeight + (border * 2))) / ((float) (dstWidth + (border * 2)))) + 0.5f);
            canvasBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);
            paint = new Paint();
            paint.setColor(borderColor);
            paint.setShadowLayer((float) border, 0.0f, 0.0f, borderColor);
            outer = new Rect(border, border, dstWidth - border, dstHeight - border);
            canvas.drawRect(new Rect(outer), paint);
            paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.drawBitmap(originalBitmap, null, outer, paint);
        } else {
            // Landscape and square case: 200x100 with border 10 gives height 200*(120/220)+0.5,
            // about 109, so the canvas is 200x109; a square keeps its size.
            dstHeight = (int) (((float) dstWidth) * (((float) (dstHeight + (border * 2))) / ((float) (dstWidth + (border * 2)))) + 0.5f);
            canvasBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(canvasBitmap);
            paint = new Paint();
            paint.setColor(borderColor);
            paint.setShadowLayer((float) border, 0.0f, 0.0f, borderColor);
            outer = new Rect(border, border, dstWidth - border, dstHeight - border);
            canvas.drawRect(new Rect(outer), paint);
            paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.drawBitmap(originalBitmap, null, outer, paint);
        }
        return canvasBitmap;
    }

    /**
     * Clears every layer and stores a copy, so the caller keeps ownership of the bitmap it passed;
     * null or recycled input leaves the view unchanged.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            recycleAll();
            this.originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            this.imageTouch.setImageBitmap(this.originalBitmap);
            this.bottomImageView.setBackgroundColor(this.backgroundColor);
            this.topImageView.setBackgroundColor(this.backgroundColor);
        }
    }

    /**
     * Returns a new copy each time, so callers may recycle it freely; null when no picture is
     * loaded.
     */
    @Override
    public Bitmap getBitmap() {
        if (this.originalBitmap == null || this.originalBitmap.isRecycled()) {
            return null;
        }
        return this.originalBitmap.copy(this.originalBitmap.getConfig(), true);
    }

    /**
     * Filters originalBitmap with the current filterType and shows the result; with no picture the
     * callback still runs at once so callers like reset can go on.
     */
    private void applyFilter(final Callback callback) {
        if (this.originalBitmap == null || this.originalBitmap.isRecycled()) {
            if (callback != null) {
                callback.onDone();
                return;
            }
            return;
        }
        Context context = this.context;
        Bitmap bitmap = this.originalBitmap;
        // resetImage false keeps originalBitmap unfiltered, so each later filter starts from the
        // source rather than stacking on the previous result.
        FilterApplier.applyFilter(context, bitmap, this.filterType, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap newBitmap) {
                InstaSizeView.this.applyPictureBitmap(newBitmap, callback, false);
            }
        });
    }

    @Override
    public void applyHue() {
        if (this.topImageView == null || this.topImageView.getBackground() == null) {
            this.topImageView.setColorFilter(HueFilters.createHueFilter(this.hueValue));
            this.topImageView.invalidate();
            return;
        }
        // The hue filter is set on the background drawable itself, which renderBitmap copies when
        // it draws the background.
        this.topImageView.getBackground().setColorFilter(HueFilters.createHueFilter(this.hueValue));
        this.topImageView.invalidate();
    }

    @Override
    public void zoomIn() {
        this.imageTouch.zoomIn();
    }

    @Override
    public void zoomOut() {
        this.imageTouch.zoomOut();
    }

    @Override
    public void zoomTo(float scale) {
        this.imageTouch.zoomTo(scale);
    }

    /**
     * The shadow and filter are cleared before applyFilter runs, so the picture is shown plain;
     * the matrix and white background are reset only after that finishes.
     */
    @Override
    public void reset(final Callback callback) {
        this.shadowSize = 0;
        this.filterType = FilterLibrary.FilterType.NORMAL;
        applyFilter(new Callback() {
            @Override
            public void onDone() {
                InstaSizeView.this.imageTouch.resetMatrix();
                InstaSizeView.this.setSquareBackground(new ColorDrawable(-1));
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    @Override
    public void setRotateDegree(float degree) {
        if (this.imageTouch != null) {
            this.imageTouch.rotate(degree);
        }
    }

    /**
     * The offset grows with the current zoom, so one step moves the picture further when zoomed
     * in.
     */
    @Override
    public void scrollBy(float factor) {
        this.imageTouch.scrollBy(factor * this.imageTouch.getScale(), 0.0f);
    }

    @Override
    public boolean isShadowed() {
        if (this.shadowSize > 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Loads the frame from assets by number; a negative number removes the frame. If the asset
     * cannot be opened, frameId keeps its previous value.
     */
    @Override
    public void setCustomBorderId(int customBorderId) {
        if (customBorderId >= 0) {
            try (InputStream in = getContext().getAssets().open("images/border/border_" + customBorderId + ".png")) {
                setViewBackground(this.borderLayout, Drawable.createFromStream(in, null));
                this.frameId = customBorderId;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            setViewBackground(this.borderLayout, null);
            this.frameId = customBorderId;
        }
    }

    @Override
    public int getFrameId() {
        return this.frameId;
    }

    /**
     * Draws, in order, white, the top background, the picture, the stickers and the frame into a
     * new dimen x dimen bitmap. Views are only read here, apart from the picture view's matrix in
     * the shadowed branch.
     */
    public Bitmap renderBitmap(int dimen) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap tempCloneBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempCloneBitmap);
        canvas.drawColor(Color.WHITE);
        float scale;
        Matrix m;
        // A bitmap background is stretched over the whole square; otherwise the drawable is drawn
        // at the on-screen size and scaled up.
        if (this.topBitmapDrawable != null) {
            // A new drawable from the constant state is used so setting bounds here does not move
            // the background shown on screen.
            Drawable currentDrawable = this.topBitmapDrawable.getConstantState().newDrawable();
            currentDrawable.setBounds(0, 0, dimen, dimen);
            currentDrawable.draw(canvas);
        } else {
            if (this.backgroundDrawable != null) {
                Drawable outDrawable = this.backgroundDrawable.getConstantState().newDrawable();
                // Drawn at the shown size and scaled up, so patterns keep their size in the render.
                outDrawable.setBounds(0, 0, this.topImageView.getWidth(), this.topImageView.getHeight());
                // The hue that applyHue put on the shown background, and nothing else.
                outDrawable.setColorFilter(this.backgroundDrawable.getColorFilter());
                canvas.save();
                canvas.scale(((float) dimen) / this.topImageView.getWidth(), ((float) dimen) / this.topImageView.getHeight());
                outDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // The on-screen image matrix is scaled by output size over view width. Example: dimen 1080
        // on a 540-pixel view gives 2, so a point shown at (100,50) lands at (200,100).
        if (this.shadowedBitmap != null && !this.shadowedBitmap.isRecycled()) {
            m = new Matrix();
            m.set(this.imageTouch.getImageViewMatrix());
            scale = ((float) dimen) / ((float) this.imageTouch.getWidth());
            m.postScale(scale, scale);
            canvas.drawBitmap(this.shadowedBitmap, m, paint);
            m.postScale(1.0f / scale, 1.0f / scale);
            this.imageTouch.setImageMatrix(m);
        } else if (!(this.originalBitmap == null || this.originalBitmap.isRecycled())) {
            m = new Matrix();
            m.set(this.imageTouch.getImageViewMatrix());
            scale = ((float) dimen) / ((float) this.imageTouch.getWidth());
            m.postScale(scale, scale);
            canvas.drawBitmap(this.originalBitmap, m, paint);
            m.postScale(1.0f / scale, 1.0f / scale);
        }
        // Stickers are captured from the layer's drawing cache and stretched to the full square.
        if (FragmentHelper.stickerLayer != null && FragmentHelper.stickerLayer.getChildCount() > 0) {
            RelativeLayout view = FragmentHelper.stickerLayer;
            view.getWidth();
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap stickerBitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), dimen, dimen, true);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(stickerBitmap, matrix, paint);
            view.setDrawingCacheEnabled(false);
        }
        // The frame asset is decoded again and stretched over the whole output as the top layer.
        if (this.frameId >= 0) {
            try (InputStream in = getContext().getAssets().open("images/border/border_" + this.frameId + ".png")) {
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), dimen, dimen, true), new Matrix(), paint);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        invalidate();
        return tempCloneBitmap;
    }

    public float getSizeScale() {
        return this.imageTouch.getScale();
    }

    @Override
    public void setHueValue(float hue) {
        this.hueValue = hue;
    }

    /**
     * Stores the drawable for renderBitmap and the fade listener, replaces the top layer, then
     * fades it in.
     */
    @Override
    public void setSquareBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
        setBackgroundTop(drawable);
        this.topImageView.startAnimation(this.fadeInAnimation);
    }

    /**
     * With keepShadow false the shadow width is cleared first, so the new picture is shown plain;
     * either way it becomes the new originalBitmap.
     */
    public void updatePictureBitmap(Bitmap bitmap, boolean keepShadow) {
        if (keepShadow) {
            applyPictureBitmap(bitmap, null, true);
            return;
        }
        this.shadowSize = 0;
        applyPictureBitmap(bitmap, null, true);
    }

    public float getRoundCorner() {
        return this.roundCornerX;
    }

    public boolean getShadowed() {
        return this.shadowSize > 0;
    }

    /**
     * Only bitmap-backed drawables are recycled; other drawables and null are ignored.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Both layers drop the drawable before its bitmap is recycled, so neither view draws a
     * recycled bitmap.
     */
    public void clearBackground() {
        setBackgroundBottom(null);
        setBackgroundTop(null);
        recycleDrawable(this.backgroundDrawable);
        this.backgroundDrawable = null;
    }

    /**
     * The picture view is emptied before recycling so it does not draw a recycled bitmap.
     */
    public void recycleBitmaps() {
        this.imageTouch.setImageBitmap(null);
        if (this.originalBitmap != null && !this.originalBitmap.isRecycled()) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        if (this.shadowedBitmap != null && !this.shadowedBitmap.isRecycled()) {
            this.shadowedBitmap.recycle();
            this.shadowedBitmap = null;
        }
    }

    @Override
    public void scaleBy(float scale) {
        if (this.imageTouch != null) {
            this.imageTouch.scaleBy(scale);
        }
    }

    /**
     * The whole picture inside the square.
     */
    @Override
    public void fit() {
        this.imageTouch.zoomTo(1.0f);
    }

    /**
     * The picture zoomed until it covers the square: the ratio of the filling to the fitting
     * scale.
     */
    @Override
    public void fill() {
        Drawable drawable = this.imageTouch.getDrawable();
        if (drawable != null) {
            // Example: a 1000x1000 view with a 2000x1000 picture gives scaleX 0.5 and scaleY 1.0,
            // so zoom goes to 2.
            float scaleX = ((float) this.imageTouch.getWidth()) / drawable.getIntrinsicWidth();
            float scaleY = ((float) this.imageTouch.getHeight()) / drawable.getIntrinsicHeight();
            this.imageTouch.zoomTo(Math.max(scaleX, scaleY) / Math.min(scaleX, scaleY));
        }
    }

    /**
     * Mirrors the picture top to bottom, then turns it by degree: 0 flips it vertically, 180
     * horizontally.
     */
    @Override
    public void flip(float degree) {
        this.imageTouch.flip();
        this.imageTouch.rotate(degree);
    }

    /**
     * Runs the listener at once if the view has been laid out, otherwise after the next layout
     * pass.
     */
    @Override
    public void runWhenReady(final OnReadyListener listener) {
        if (isLaidOut()) {
            listener.onReady();
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once, however many layout passes follow.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onReady();
            }
        });
    }

    /**
     * Wraps the bitmap with dithering and puts it on the top layer without the fade animation.
     */
    @Override
    public void setSquareBackground(Bitmap bitmap) {
        BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
        d.setDither(true);
        setBackgroundTopBitmap(d);
    }

    /**
     * Reapplies the picture with the new width; getBitmap passes a copy, so originalBitmap stays
     * unchanged with resetImage false.
     */
    @Override
    public void setShadow(int size) {
        this.shadowSize = size;
        applyPictureBitmap(getBitmap(), null, false);
    }

    public void recycleAll() {
        recycleBitmaps();
        clearBackground();
    }

    public void setBackgroundTopColor(int bg) {
        this.topImageView.setBackgroundColor(bg);
    }
}
