package com.obterex.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import app.ads.EditorState;
import app.ads.UiUtils;
import app.collage.CollageView;
import com.obterex.pipphotoeditor.R;
import listener.GridEventListener;

/**
 * What both collage views share: the photos of EditorState.thumbBitmaps drawn centre-cropped into
 * the cells a subclass places, with corner radius and shadow, over the background, under the
 * border frame; children (the sticker layer) are drawn between the cells and the frame. Every
 * setting is also kept in EditorState, so that a view built later for another layout starts alike.
 */
public abstract class BaseCollageView extends RelativeLayout implements CollageView {
    protected float lineThickness;
    private float cornerRadius;
    private float shadowSize;
    private Drawable squareBackground;
    private int topColor;
    private Bitmap border;
    private int selectedCell = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BaseCollageView(Context context) {
        super(context);
        setWillNotDraw(false);
        lineThickness = EditorState.lineThickness;
        shadowSize = EditorState.shadowSize;
    }

    /**
     * The cell's rectangle in a width x height collage, before its rotation; null when it does not
     * fit.
     */
    abstract RectF cellBounds(int index, float width, float height);

    float cellRotation(int index) {
        return 0;
    }

    /**
     * An opaque shape the cell's picture is cut to, or null for the plain rectangle.
     */
    Bitmap cellMask(int index) {
        return null;
    }

    /**
     * Width of the white frame round each picture.
     */
    float cellFrame(float width, float height) {
        return 0;
    }

    /**
     * The layout index drawn small, with the current photos and settings, for the layout list.
     */
    public static Bitmap layoutThumbnail(Context context, int index, int size) {
        BaseCollageView view = index < 256 ? new SquareCollageView(context) : new FreeCollageView(context);
        view.setGridNumber(index);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.drawCollage(new Canvas(bitmap), size, size, (float) size / UiUtils.itemSizeSaved);
        return bitmap;
    }

    @Override
    public void setGridNumber(int index) {
        selectedCell = -1;
        invalidate();
    }

    @Override
    public void setImageAt(Bitmap bitmap, int index) {
        EditorState.thumbBitmaps[index] = bitmap;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCornerRadius(float radius) {
        EditorState.cornerRadius = cornerRadius = radius;
        invalidate();
    }

    @Override
    public void setLineThickness(float thickness) {
        EditorState.lineThickness = lineThickness = thickness;
        invalidate();
    }

    @Override
    public void setShadowSize(float size) {
        EditorState.shadowSize = shadowSize = size;
        invalidate();
    }

    @Override
    public void setSquareBackground(Drawable drawable) {
        EditorState.squareBackground = squareBackground = drawable;
        invalidate();
    }

    @Override
    public void setBackgroundTopColor(int color) {
        topColor = color;
        invalidate();
    }

    /**
     * A negative id takes the frame off; an id whose image cannot be read keeps the old one.
     */
    @Override
    public void setCustomBorderId(int borderId) {
        if (borderId < 0) {
            border = null;
        } else {
            try {
                border = BitmapFactory.decodeStream(getContext().getAssets().open("images/border/border_" + borderId + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        EditorState.customBorderId = borderId;
        invalidate();
    }

    @Override
    public void setSelectedCell(boolean selected, int index) {
        selectedCell = selected ? index : -1;
        invalidate();
    }

    /**
     * The new size also becomes the one a view built for another layout gets.
     */
    @Override
    public void resize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = UiUtils.itemSizeSaved = width;
        lp.height = UiUtils.itemSize = height;
        setLayoutParams(lp);
    }

    @Override
    public Bitmap renderBitmap(int size) {
        // The height the resolution dialog lists for this width.
        int height = (int) (size / EditorState.getAspectRatio());
        Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = (float) size / getWidth();
        drawCollage(canvas, size, height, scale);
        canvas.save();
        canvas.scale(scale, scale);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
        drawBorder(canvas, size, height);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, getWidth(), getHeight(), 1f);
        RectF bounds = selectedCell >= 0 && selectedCell < getImageListSize() ? cellBounds(selectedCell, getWidth(), getHeight()) : null;
        if (bounds != null) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(UiUtils.dpToPx(3f));
            stroke.setColor(ContextCompat.getColor(getContext(), R.color.selected_color));
            canvas.save();
            canvas.rotate(cellRotation(selectedCell), bounds.centerX(), bounds.centerY());
            canvas.drawRect(bounds, stroke);
            canvas.restore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawBorder(canvas, getWidth(), getHeight());
    }

    /**
     * A tap reports the topmost cell under it, with the cell's centre, to the GridEventListener
     * activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getContext() instanceof GridEventListener) {
            for (int i = getImageListSize() - 1; i >= 0; i--) {
                RectF bounds = cellBounds(i, getWidth(), getHeight());
                if (bounds == null) continue;
                float[] point = {event.getX(), event.getY()};
                Matrix m = new Matrix();
                m.setRotate(-cellRotation(i), bounds.centerX(), bounds.centerY());
                m.mapPoints(point);
                if (bounds.contains(point[0], point[1])) {
                    ((GridEventListener) getContext()).onGridCellClick(i, new Point((int) bounds.centerX(), (int) bounds.centerY()));
                    break;
                }
            }
        }
        return true;
    }

    /**
     * scale turns on-screen lengths (corner radius, shadow) into this canvas's pixels.
     */
    void drawCollage(Canvas canvas, int width, int height, float scale) {
        canvas.drawColor(Color.WHITE);
        if (squareBackground != null) {
            squareBackground.setBounds(0, 0, width, height);
            squareBackground.draw(canvas);
        } else {
            canvas.drawColor(topColor);
        }
        for (int i = 0; i < getImageListSize(); i++) {
            drawCell(canvas, i, width, height, scale);
        }
    }

    private void drawBorder(Canvas canvas, int width, int height) {
        if (border != null) {
            canvas.drawBitmap(border, null, new RectF(0, 0, width, height), paint);
        }
    }

    /**
     * The cell is drawn into its own bitmap (frame, picture, mask, then EditorState.blurShadow),
     * which is then put in place with the cell's rotation. An empty cell shows the add-image icon.
     */
    private void drawCell(Canvas canvas, int index, int width, int height, float scale) {
        RectF bounds = cellBounds(index, width, height);
        if (bounds == null || bounds.width() < 1 || bounds.height() < 1) {
            return;
        }
        Bitmap cell = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas cellCanvas = new Canvas(cell);
        float shadow = UiUtils.dpToPx(shadowSize) * scale;
        float radius = cornerRadius * scale;
        RectF area = new RectF(shadow, shadow, cell.getWidth() - shadow, cell.getHeight() - shadow);
        Paint p = new Paint(paint);
        float frame = cellFrame(width, height);
        if (frame > 0) {
            p.setColor(Color.WHITE);
            cellCanvas.drawRoundRect(area, radius, radius, p);
        }
        RectF photoArea = new RectF(area);
        photoArea.inset(frame, frame);
        Bitmap photo = EditorState.thumbBitmaps[index];
        if (photo != null && !photo.isRecycled()) {
            // centre crop: the photo scaled to cover the area, its middle part shown
            float s = Math.max(photoArea.width() / photo.getWidth(), photoArea.height() / photo.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate(photoArea.centerX() - photo.getWidth() * s / 2f, photoArea.centerY() - photo.getHeight() * s / 2f);
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(m);
            p.setShader(shader);
            cellCanvas.drawRoundRect(photoArea, radius, radius, p);
            p.setShader(null);
        } else {
            p.setColor(Color.LTGRAY);
            cellCanvas.drawRoundRect(photoArea, radius, radius, p);
            if (EditorState.addImageBitmap != null) {
                cellCanvas.drawBitmap(EditorState.addImageBitmap, photoArea.centerX() - EditorState.addImageBitmap.getWidth() / 2f,
                        photoArea.centerY() - EditorState.addImageBitmap.getHeight() / 2f, p);
            }
        }
        Bitmap mask = cellMask(index);
        if (mask != null) {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            cellCanvas.drawBitmap(mask, null, area, p);
            p.setXfermode(null);
        }
        if (shadow > 0) {
            Bitmap shadowed = EditorState.blurShadow(cell, shadow);
            cell.recycle();
            cell = shadowed;
        }
        canvas.save();
        canvas.rotate(cellRotation(index), bounds.centerX(), bounds.centerY());
        canvas.drawBitmap(cell, bounds.left, bounds.top, paint);
        canvas.restore();
        cell.recycle();
    }
}
