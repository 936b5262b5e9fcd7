package app.textsticker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obterex.pipphotoeditor.R;

/**
 * State shared by the editors and the text/sticker fragments: the sticker layer of the open
 * editor, the text sticker being edited, the colour and font tables and the soft keyboard.
 */
public class FragmentHelper {
    /**
     * The layer of the open editor that stickers are added to.
     */
    public static RelativeLayout stickerLayer;
    /**
     * The text sticker the text editor was opened on; null for a new one.
     */
    public static StickerTextView selectedSticker;
    public static boolean keyboardOpen;

    /**
     * Colour resource ids offered by the colour sliders; index 0 is the default text colour.
     */
    public static int[] colors = {R.color.white, R.color.black,
            R.color.box_bg_fresh1, R.color.box_bg_fresh2, R.color.box_bg_fresh3, R.color.box_bg_fresh4,
            R.color.box_bg_fresh5, R.color.box_bg_fresh6, R.color.box_bg_fresh7, R.color.box_bg_fresh8,
            R.color.box_bg_fresh9, R.color.box_bg_fresh10, R.color.box_bg_fresh11, R.color.box_bg_fresh12,
            R.color.box_bg_fresh13, R.color.box_bg_fresh14, R.color.box_bg_fresh15, R.color.box_bg_fresh16,
            R.color.box_bg_fresh17, R.color.box_bg_fresh18, R.color.box_bg_fresh19, R.color.box_bg_fresh20,
            R.color.box_bg_fresh21, R.color.box_bg_fresh22, R.color.box_bg_fresh23, R.color.box_bg_fresh24,
            R.color.box_bg_fresh25, R.color.box_bg_fresh26, R.color.box_bg_fresh27, R.color.box_bg_fresh28,
            R.color.box_bg_fresh29};

    /**
     * Font files under assets/fonts (copies of DejaVu fonts). Index 0 is drawn with the default
     * typeface and never loaded, so its file is not shipped.
     */
    public static String[] fonts = {"DejaVuSans.ttf", "DejaVuSans-Bold.ttf", "DejaVuSerif.ttf",
            "DejaVuSansMono.ttf", "DejaVuSansCondensed.ttf", "DejaVuSans-ExtraLight.ttf", "DejaVuSerif-Italic.ttf"};

    /**
     * Deselects every sticker of the layer and forgets the edited one.
     */
    public static void clearState() {
        if (stickerLayer != null) {
            for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                View child = stickerLayer.getChildAt(i);
                if (child instanceof StickerTextView) {
                    ((StickerTextView) child).setActive(false);
                }
            }
        }
        selectedSticker = null;
    }

    /**
     * A round seek-bar thumb filled with colors[index].
     */
    public static Drawable createThumb(Resources res, int index) {
        int size = (int) (24 * res.getDisplayMetrics().density);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(res.getColor(colors[index]));
        thumb.setStroke(Math.max(1, size / 12), Color.GRAY);
        thumb.setSize(size, size);
        return thumb;
    }

    public static void setKeyboardVisible(Activity activity, EditText editText, boolean visible) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        keyboardOpen = visible;
    }
}
