/*
 * Keeps a sticker's content (text with its paints, or a decoded asset bitmap) and its placement (a
 * fractional centre, a scale and a rotation), and maps content space onto the view through
 * contentMatrix. onDraw draws the content through that matrix, then the frame and controls at the
 * mapped corners from corners(). onTouchEvent uses the same corners and the inverse matrix to
 * choose delete, handle or body drag on ACTION_DOWN, changes the placement on ACTION_MOVE and may
 * open the text editor on ACTION_UP. Style setters go through updatePaint, which rebuilds the
 * paints and redraws.
 */
package app.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.obterex.activity.EditActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * A text sticker or an image sticker (from assets) laid over an editor. It fills its parent and
 * draws its content at a movable centre with a scale and a rotation. While active it shows a frame,
 * a delete control on the top-left corner and a scale/rotate handle on the bottom-right one.
 */
public class StickerTextView extends View {
    /**
     * MODE_DRAG moves the centre and MODE_HANDLE scales and rotates about it; ACTION_DOWN sets the
     * mode, and ACTION_UP or ACTION_CANCEL sets it back to MODE_NONE.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_HANDLE = 2;

    private String text = "";
    private int fontNum;
    private float textAlpha = 1f;
    private int textColor = Color.WHITE;
    private float shadowAlpha = 1f;
    private float shadowSize;
    private int shadowColor = Color.BLACK;
    private int textBackground = Color.TRANSPARENT;
    private Bitmap image;

    /**
     * When false, onTouchEvent returns false at once, so the touch goes on to the views below.
     */
    private boolean isResponse = true;
    private boolean active;
    // Centre as a fraction of the view size, so it keeps its place when the view is resized.
    private float centerX = 0.5f, centerY = 0.5f;
    /**
     * Both are applied about the content's centre in contentMatrix; rotation is in degrees.
     */
    private float scale = 1f, rotation;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private int mode = MODE_NONE;
    /**
     * wasActive records whether the sticker was already active when the gesture began, and moved
     * becomes true once the finger leaves the touch slop around downX/downY; together they tell
     * apart a tap on an active sticker.
     */
    private boolean wasActive, moved;
    private float downX, downY, lastX, lastY;

    /**
     * Because the view fills its parent, its width and height and the touch coordinates are those
     * of the whole layer.
     */
    public StickerTextView(Context context, String text, int font) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textPaint.setTextSize(36 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        this.text = text;
        setFont(font);
        updatePaint();
    }

    /**
     * If the asset cannot be read, image stays null and the text is empty, so nothing is drawn,
     * but the padded box of the empty text still takes touches.
     */
    public StickerTextView(Context context, String assetPath) {
        this(context, "", 0);
        try {
            InputStream in = context.getAssets().open(assetPath);
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public int getFontNum() {
        return fontNum;
    }

    public void setFont(int font) {
        fontNum = font;
        // Index 0 uses Typeface.DEFAULT; any other index loads fonts/ plus
        // FragmentHelper.fonts[font] on every call, so it must be within that array.
        textPaint.setTypeface(font == 0 ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), "fonts/" + FragmentHelper.fonts[font]));
        invalidate();
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        updatePaint();
    }

    /**
     * Returns the View's own alpha, not textAlpha.
     */
    public float getMyAlpha() {
        return getAlpha();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updatePaint();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        updatePaint();
    }

    public float getShadowSize() {
        return shadowSize;
    }

    /**
     * -1..1: the shadow's blur and offset grow with the size, its side follows the sign.
     */
    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        updatePaint();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updatePaint();
    }

    public int getTextBackground() {
        return textBackground;
    }

    public void setTextBackground(int textBackground) {
        this.textBackground = textBackground;
        updatePaint();
    }

    /**
     * Takes another sticker's place, size and turn, so an edited copy stays where the old one was.
     */
    public void setPlacement(StickerTextView other) {
        centerX = other.centerX;
        centerY = other.centerY;
        scale = other.scale;
        rotation = other.rotation;
        invalidate();
    }

    /**
     * Whether the sticker reacts to touch.
     */
    public void setIsResponse(boolean isResponse) {
        this.isResponse = isResponse;
    }

    /**
     * An active sticker shows its frame and controls.
     */
    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    private void updatePaint() {
        textPaint.setColor(textColor);
        // This must come after setColor, which replaces the paint's alpha with the colour's. 0..1
        // becomes 0..255 by truncation: 0.5 gives 127.
        textPaint.setAlpha((int) (textAlpha * 255));
        if (shadowSize == 0) {
            textPaint.clearShadowLayer();
        } else {
            // With shadowSize 0.5 at density 2, the blur is 8 px and the offset is (4, 4); with
            // -0.5 the blur stays 8 px and the offset becomes (-4, -4).
            int color = Color.argb((int) (shadowAlpha * 255), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
            textPaint.setShadowLayer(Math.abs(shadowSize) * 8 * density, shadowSize * 4 * density, shadowSize * 4 * density, color);
        }
        bgPaint.setColor(textBackground);
        invalidate();
    }

    /**
     * The content's box around its centre, before scale and rotation.
     */
    private RectF contentBox() {
        // The image is 100dp wide and keeps its aspect ratio: a 400x200 image at density 2 gets a
        // box from -100,-50 to 100,50.
        if (image != null) {
            float w = 100 * density;
            float h = w * image.getHeight() / image.getWidth();
            return new RectF(-w / 2, -h / 2, w / 2, h / 2);
        }
        // The box is the widest line by the line count times the font spacing, plus 8dp on each
        // side; empty text still counts as one line.
        String[] lines = text.split("\n");
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, textPaint.measureText(line));
        }
        float pad = 8 * density;
        float h = lines.length * textPaint.getFontSpacing();
        return new RectF(-w / 2 - pad, -h / 2 - pad, w / 2 + pad, h / 2 + pad);
    }

    /**
     * The content is scaled, then rotated about the origin, which is its centre, and then moved to
     * the fractional centre times the current size.
     */
    private Matrix contentMatrix() {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(centerX * getWidth(), centerY * getHeight());
        return m;
    }

    /**
     * The box's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        RectF box = contentBox();
        // Pairs 0,1 (top-left) hold the delete control and pairs 4,5 (bottom-right) hold the
        // handle.
        float[] pts = {box.left, box.top, box.right, box.top, box.right, box.bottom, box.left, box.bottom};
        contentMatrix().mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = contentBox();
        canvas.save();
        canvas.concat(contentMatrix());
        if (image != null) {
            canvas.drawBitmap(image, null, box, null);
        } else if (text.length() > 0) {
            canvas.drawRect(box, bgPaint);
            String[] lines = text.split("\n");
            // The block's top is at minus half its height; subtracting the negative ascent moves
            // down to the first baseline. With 2 lines, spacing 50 and ascent -40, the baselines
            // fall at -10 and 40.
            float y = -lines.length * textPaint.getFontSpacing() / 2 - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, 0, y, textPaint);
                y += textPaint.getFontSpacing();
            }
        }
        canvas.restore();
        // The frame and controls are left out of the layer's capture for a saved picture.
        boolean capture = getParent() instanceof View && ((View) getParent()).isDrawingCacheEnabled();
        if (active && !capture && (image != null || text.length() > 0)) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // The modulo wraps the last edge back to the first corner: i = 3 joins bottom-left
                // to top-left.
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], framePaint);
            }
            float r = controlRadius();
            controlPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], r, controlPaint);
            controlPaint.setColor(Color.WHITE);
            canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, controlPaint);
            canvas.drawLine(c[0] - r / 2, c[1] + r / 2, c[0] + r / 2, c[1] - r / 2, controlPaint);
            controlPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
            canvas.drawCircle(c[4], c[5], r, controlPaint);
        }
    }

    private float controlRadius() {
        return 12 * density;
    }

    private boolean isNear(float x, float y, float px, float py) {
        // The hit area is 1.5 times the drawn radius, which is 18dp.
        return Math.hypot(x - px, y - py) <= controlRadius() * 1.5f;
    }

    /**
     * The touch is mapped back through the inverse matrix, so a scaled or rotated sticker is
     * tested against its plain content box.
     */
    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        contentMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return contentBox().contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isResponse) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete control is checked first, so a touch near the top-left corner removes
                // the sticker even when it is inside the box.
                if (active && isNear(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (active && isNear(x, y, c[4], c[5])) {
                    mode = MODE_HANDLE;
                } else if (contains(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    // Nothing is recorded for a touch that misses, and returning false passes the
                    // touch on to the stickers below.
                    return false;
                }
                wasActive = active;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // This deactivates every sticker of the layer and clears selectedSticker before
                // this sticker becomes active.
                FragmentHelper.clearState();
                setActive(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The delta is divided by the view size to keep the centre fractional: 54 px
                    // across a 1080 px wide view adds 0.05.
                    centerX += (x - lastX) / getWidth();
                    centerY += (y - lastY) / getHeight();
                } else if (mode == MODE_HANDLE) {
                    float cx = centerX * getWidth(), cy = centerY * getHeight();
                    // The scale follows the ratio of distances from the centre, so going from 100
                    // px to 150 px multiplies it by 1.5; the check on before avoids dividing by
                    // zero when the last point sits on the centre.
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    if (before > 0) {
                        scale *= (float) (Math.hypot(x - cx, y - cy) / before);
                    }
                    // The rotation grows by the change in the finger's angle about the centre.
                    rotation += (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                }
                // Distance is measured from the down point, not the last one, and moved never goes
                // back to false during the gesture.
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on a text sticker that was already active opens the text editor on it.
                if (mode == MODE_DRAG && !moved && wasActive && image == null) {
                    // This is set before openTextTool so the text editor opens on this sticker.
                    FragmentHelper.selectedSticker = this;
                    ((EditActivity) getContext()).openTextTool();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                // Other actions are consumed without change; positions come from getX/getY, which
                // read the first pointer only.
                return true;
        }
    }
}
