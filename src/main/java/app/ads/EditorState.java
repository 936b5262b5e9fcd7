/*
 * Keeps the photo editor's state in static fields: the context, the collage view, twelve-slot
 * thumbnail, URI and flag arrays, and border, shadow and aspect settings. initLayoutAndAddIcon
 * calls resetState first, then sizes the collage from screen values that UiUtils must already
 * hold. recycleBitmaps frees the thumbnails and starts fresh arrays, while blurShadow,
 * getAspectRatio and countImages derive values from the inputs and fields.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.textsticker.FragmentHelper;
import app.collage.CollageView;
import com.obterex.pipphotoeditor.R;

public class EditorState {

    public static Context appContext;
    public static CollageView collageView;
    public static int[][] categoryIds = new int[10][];
    public static int[][] categoryIdsAlias;

    static {

        EditorState.categoryIds[0] = new int[]{0, 304, 306, 314, 315, 316, 317, 318, 319};
        EditorState.categoryIds[1] = new int[]{1, 2, 32, 33, 267, 268, 269, 270, 284, 285, 305, 307, 311};
        EditorState.categoryIds[2] = new int[]{3, 4, 5, 6, 7, 8, 28, 29, 30, 31, 256, 257, 258, 259, 262, 263, 264, 275, 276, 282, 286, 287, 288, 289, 290, 291, 292, 293, 294, 295, 296, 297, 298, 299};
        EditorState.categoryIds[3] = new int[]{9, 10, 11, 12, 13, 16, 17, 18, 19, 260, 261, 271, 272, 280, 281, 283, 300, 301, 302, 312, 313};
        EditorState.categoryIds[4] = new int[]{14, 15, 20, 21, 22, 23, 24, 25, 26, 27, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 54, 55, 273, 274, 277, 278, 279, 303, 308, 309, 310};
        EditorState.categoryIds[5] = new int[]{44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
        EditorState.categoryIds[6] = new int[]{63, 64};
        EditorState.categoryIds[7] = new int[]{56, 57};
        EditorState.categoryIds[8] = new int[]{62};
        EditorState.categoryIds[9] = new int[]{58, 59, 60, 61};

        // Both fields refer to the same array object.
        EditorState.categoryIdsAlias = EditorState.categoryIds;

    }

    public static float cornerRadius;
    public static int backgroundTopColor;
    public static float shadowSize;
    public static int customBorderId = -1;
    public static int lastIndex = -1;
    public static float lineThickness = 0.02f;
    public static int aspectIndex;
    public static int collageSize;

    public static Bitmap addImageBitmap;
    public static Drawable squareBackground;
    public static Bitmap[] thumbBitmaps = new Bitmap[12];
    public static Uri[] imageUris = new Uri[12];
    /**
     * Listed explicitly because a plain new Boolean[12] would hold null in each slot, not false.
     */
    public static Boolean[] selectedFlags = new Boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Draws the input's blurred alpha mask in a fixed dark color, then the input on top, into a
     * new bitmap of the same size, so any blur spreading past the original bounds is clipped.
     */
    public static Bitmap blurShadow(Bitmap bitmap, float radius) {
        Bitmap shadowBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        shadowCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        int[] offsets = new int[2];
        Bitmap alphaAndOffset = bitmap.extractAlpha(blurPaint, offsets);

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#283037"));

        // An alpha-only bitmap is drawn in the paint's color, which turns the mask into a tinted
        // shadow; the mask is recycled at once because only the composed result is kept.
        shadowCanvas.drawBitmap(alphaAndOffset, offsets[0], offsets[1], shadowPaint);
        alphaAndOffset.recycle();
        shadowCanvas.drawBitmap(bitmap, 0f, 0f, null);

        return shadowBitmap;
    }

    /**
     * Replacing the arrays after recycling keeps any slot from pointing at a recycled bitmap or an
     * old URI; selectedFlags is not reset.
     */
    public static void recycleBitmaps() {
        for (Bitmap thumb : EditorState.thumbBitmaps) {
            if (thumb != null && !thumb.isRecycled()) {
                thumb.recycle();
            }
        }
        lastIndex = -1;
        collageView = null;
        System.gc();

        EditorState.thumbBitmaps = new Bitmap[12];
        EditorState.imageUris = new Uri[12];
    }

    /**
     * Returns one less than the count of non-null URIs, floored at zero: three set slots give 2,
     * and one or none give 0.
     */
    public static int countImages() {
        int count = 0;
        for (Uri uri : imageUris) {
            if (uri != null) {
                count++;
            }
        }
        return count > 0 ? count - 1 : 0;
    }

    /**
     * Indices 1 to 6 give 1.5, 2/3, 4/3, 3/4, 2 and 1/2; any other index, including the reset
     * value 0, gives 1.0.
     */
    public static float getAspectRatio() {
        switch (aspectIndex) {
            case 1:
                return 1.5f;
            case 2:
                return 0.6666667f;
            case 3:
                return 1.3333334f;
            case 4:
                return 0.75f;
            case 5:
                return 2.0f;
            case 6:
                return 0.5f;
            default:
                return 1.0f;
        }
    }

    public static void initLayoutAndAddIcon() {
        // Must come first: it copies appContext from UiUtils, and isTablet and decodeResource
        // below need it. It also zeroes collageSize, which is set again here.
        resetState();

        // Example: 1080x1920 at density 2.625 gives min(1920*440/800 = 1056, 1080 - 105 = 975) =
        // 975, and a tablet takes 0.8 of that, 780.
        double availableSize = Math.min(UiUtils.screenHeight * 440.0f / 800.0f, UiUtils.screenWidth - UiUtils.dpToPx(40.0f));
        double sizeMultiplier = UiUtils.isTablet(appContext) ? 0.8 : 1.0;
        double computedSize = sizeMultiplier * availableSize;
        collageSize = UiUtils.itemSize = UiUtils.itemSizeSaved = (int) computedSize;

        addImageBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_add_image);
        collageView = null;
        FragmentHelper.selectedSticker = null;
    }

    /**
     * Restores the default settings only; thumbnails, URIs, addImageBitmap and collageView are
     * left untouched.
     */
    public static void resetState() {
        appContext = UiUtils.appContext;
        lastIndex = -1;
        cornerRadius = 0.0f;
        lineThickness = 0.02f;
        shadowSize = 0.0f;
        squareBackground = null;
        backgroundTopColor = 0;
        customBorderId = -1;
        aspectIndex = 0;
        collageSize = 0;
    }

}
