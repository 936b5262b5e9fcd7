/*
 * Builds an in-memory list of selectable backgrounds of one kind, chosen by the type passed to the
 * constructor: solid colours, two-colour gradients or tiled image patterns from the app's assets.
 * Each entry is a BgValue made by one of the protected factory methods, which copy the shared
 * Context into entries that need it later. Gradient colours are resolved to ARGB values while the
 * list is built. Solid colours keep only their resource id and image patterns keep only asset
 * paths, so both load lazily when a drawable or colour is asked for. Callers read the list
 * directly or look an entry up by its name.
 */
package background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.obterex.pipphotoeditor.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import model.BgValue;

/**
 * One catalog holds exactly one kind of background, so a screen showing several kinds needs one
 * instance per type value.
 */
public class BackgroundCatalog {
    /**
     * These values select which branch the constructor runs. The pattern suffixes do not follow
     * numeric order (TYPE_PATTERN_A4 is 2 and TYPE_PATTERN_A1 is 3), so compare against the
     * constants rather than deriving a value from the suffix.
     */
    public static int TYPE_SOLID = 0;
    public static int TYPE_GRADIENT = 1;
    public static int TYPE_PATTERN_A4 = 2;
    public static int TYPE_PATTERN_A1 = 3;
    public static int TYPE_PATTERN_A3 = 4;
    public static int TYPE_PATTERN_A2 = 5;
    /**
     * Entries keep insertion order, which is the order the constructor adds them; findByName
     * returns the first entry whose name matches.
     */
    private final List<BgValue> backgrounds = new ArrayList<>();
    private final Context context;
    private final int type;

    /**
     * The context must be usable before any gradient entry is built, because
     * createGradientBackground resolves colours through it right away. A type matching none of the
     * constants leaves the list empty.
     */
    public BackgroundCatalog(Context context, int type) {
        this.context = context;
        backgrounds.clear();
        this.type = type;
        if (type == TYPE_SOLID) {
            // White and black come first, followed by the numbered colours; this branch adds 31
            // entries in total.
            backgrounds.add(createSolidBackground("bg_fresh0", android.R.color.white));
            backgrounds.add(createSolidBackground("bg_fresh30", android.R.color.black));

            backgrounds.add(createSolidBackground("bg_fresh1", R.color.box_bg_fresh1));
            backgrounds.add(createSolidBackground("bg_fresh2", R.color.box_bg_fresh2));
            backgrounds.add(createSolidBackground("bg_fresh3", R.color.box_bg_fresh3));
            backgrounds.add(createSolidBackground("bg_fresh4", R.color.box_bg_fresh4));
            backgrounds.add(createSolidBackground("bg_fresh5", R.color.box_bg_fresh5));
            backgrounds.add(createSolidBackground("bg_fresh6", R.color.box_bg_fresh6));
            backgrounds.add(createSolidBackground("bg_fresh7", R.color.box_bg_fresh7));
            backgrounds.add(createSolidBackground("bg_fresh8", R.color.box_bg_fresh8));
            backgrounds.add(createSolidBackground("bg_fresh9", R.color.box_bg_fresh9));
            backgrounds.add(createSolidBackground("bg_fresh10", R.color.box_bg_fresh10));
            backgrounds.add(createSolidBackground("bg_fresh11", R.color.box_bg_fresh11));
            backgrounds.add(createSolidBackground("bg_fresh12", R.color.box_bg_fresh12));
            backgrounds.add(createSolidBackground("bg_fresh13", R.color.box_bg_fresh13));
            backgrounds.add(createSolidBackground("bg_fresh14", R.color.box_bg_fresh14));
            backgrounds.add(createSolidBackground("bg_fresh15", R.color.box_bg_fresh15));
            backgrounds.add(createSolidBackground("bg_fresh16", R.color.box_bg_fresh16));
            backgrounds.add(createSolidBackground("bg_fresh17", R.color.box_bg_fresh17));
            backgrounds.add(createSolidBackground("bg_fresh18", R.color.box_bg_fresh18));
            backgrounds.add(createSolidBackground("bg_fresh19", R.color.box_bg_fresh19));
            backgrounds.add(createSolidBackground("bg_fresh20", R.color.box_bg_fresh20));
            backgrounds.add(createSolidBackground("bg_fresh21", R.color.box_bg_fresh21));
            backgrounds.add(createSolidBackground("bg_fresh22", R.color.box_bg_fresh22));
            backgrounds.add(createSolidBackground("bg_fresh23", R.color.box_bg_fresh23));
            backgrounds.add(createSolidBackground("bg_fresh24", R.color.box_bg_fresh24));
            backgrounds.add(createSolidBackground("bg_fresh25", R.color.box_bg_fresh25));

            // From here the number in the name runs ahead of the colour resource number (for
            // example "bg_fresh27" uses box_bg_fresh26), so look these entries up by the names
            // written here.
            backgrounds.add(createSolidBackground("bg_fresh27", R.color.box_bg_fresh26));
            backgrounds.add(createSolidBackground("bg_fresh28", R.color.box_bg_fresh27));
            backgrounds.add(createSolidBackground("bg_fresh29", R.color.box_bg_fresh28));
            backgrounds.add(createSolidBackground("bg_fresh31", R.color.box_bg_fresh29));

        } else if (type == TYPE_GRADIENT) {
            // Each gradient pairs a start and an end colour with a direction; gradient15 is the
            // only radial entry in this list, and all the others are linear. This branch adds 30
            // entries.
            backgrounds.add(createGradientBackground("gradient1", R.color.com_bg_gradient_1_1,
                    R.color.com_bg_gradient_1_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient2", R.color.com_bg_gradient_2_1,
                    R.color.com_bg_gradient_2_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient3", R.color.com_bg_gradient_3_1,
                    R.color.com_bg_gradient_3_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient4", R.color.com_bg_gradient_4_1,
                    R.color.com_bg_gradient_4_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient5", R.color.com_bg_gradient_5_1,
                    R.color.com_bg_gradient_5_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient6", R.color.com_bg_gradient_6_1,
                    R.color.com_bg_gradient_6_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient7", R.color.com_bg_gradient_7_1,
                    R.color.com_bg_gradient_7_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient8", R.color.com_bg_gradient_8_1,
                    R.color.com_bg_gradient_8_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient9", R.color.com_bg_gradient_9_1,
                    R.color.com_bg_gradient_9_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient10", R.color.com_bg_gradient_10_1,
                    R.color.com_bg_gradient_10_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient11", R.color.com_bg_gradient_11_1,
                    R.color.com_bg_gradient_11_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient12", R.color.com_bg_gradient_12_1,
                    R.color.com_bg_gradient_12_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient13", R.color.com_bg_gradient_13_1,
                    R.color.com_bg_gradient_13_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient14", R.color.com_bg_gradient_14_1,
                    R.color.com_bg_gradient_14_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient15", R.color.com_bg_gradient_15_1,
                    R.color.com_bg_gradient_15_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.RADIAL_GRADIENT));
            backgrounds.add(createGradientBackground("gradient16", R.color.com_bg_gradient_16_1,
                    R.color.com_bg_gradient_16_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient17", R.color.com_bg_gradient_17_1,
                    R.color.com_bg_gradient_17_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient18", R.color.com_bg_gradient_18_1,
                    R.color.com_bg_gradient_18_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient19", R.color.com_bg_gradient_19_1,
                    R.color.com_bg_gradient_19_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient20", R.color.com_bg_gradient_20_1,
                    R.color.com_bg_gradient_20_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient21", R.color.com_bg_gradient_21_1,
                    R.color.com_bg_gradient_21_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient22", R.color.com_bg_gradient_22_1,
                    R.color.com_bg_gradient_22_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient23", R.color.com_bg_gradient_23_1,
                    R.color.com_bg_gradient_23_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient24", R.color.com_bg_gradient_24_1,
                    R.color.com_bg_gradient_24_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient25", R.color.com_bg_gradient_25_1,
                    R.color.com_bg_gradient_25_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient26", R.color.com_bg_gradient_26_1,
                    R.color.com_bg_gradient_26_2,
                    GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient27", R.color.com_bg_gradient_27_1,
                    R.color.com_bg_gradient_27_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient28", R.color.com_bg_gradient_28_1,
                    R.color.com_bg_gradient_28_2,
                    GradientDrawable.Orientation.TL_BR,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient29", R.color.com_bg_gradient_29_1,
                    R.color.com_bg_gradient_29_2,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientBackground("gradient30", R.color.com_bg_gradient_30_1,
                    R.color.com_bg_gradient_30_2,
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.LINEAR_GRADIENT));
        } else if (type == TYPE_PATTERN_A1) {
            // Builds 19 entries named by plain concatenation, so i = 1 gives the name "a11" and
            // the asset "background/pattern/a1/pattern_1.jpg", which ImageAssetBackground later
            // opens as "images/background/pattern/a1/pattern_1.jpg". A tile mode of 1 makes the
            // image repeat in both directions.
            for (int i = 1; i <= 19; i++)
                backgrounds.add(createImageBackground("a1" + i, 1,
                        "background/pattern/a1/pattern_" + i + ".jpg",
                        "background/pattern/a1/pattern_" + i + ".jpg"));
        } else if (type == TYPE_PATTERN_A2) {
            // Numbering continues from the A1 group, so pattern files are numbered uniquely across
            // folders; this group uses .png files and adds 38 entries (20 through 57).
            for (int i = 20; i <= 57; i++)
                backgrounds.add(createImageBackground("a2" + i, 1,
                        "background/pattern/a2/pattern_" + i + ".png",
                        "background/pattern/a2/pattern_" + i + ".png"));

        } else if (type == TYPE_PATTERN_A3) {
            // Adds 42 .jpg entries numbered 58 through 99.
            for (int i = 58; i <= 99; i++)
                backgrounds.add(createImageBackground("a3" + i, 1,
                        "background/pattern/a3/pattern_" + i + ".jpg",
                        "background/pattern/a3/pattern_" + i + ".jpg"));
        } else if (type == TYPE_PATTERN_A4) {
            // Adds 43 .jpg entries numbered 100 through 142.
            for (int i = 100; i <= 142; i++)
                backgrounds.add(createImageBackground("a4" + i, 1,
                        "background/pattern/a4/pattern_" + i + ".jpg",
                        "background/pattern/a4/pattern_" + i + ".jpg"));
        }

    }

    /**
     * Returns the internal list itself, not a copy, so any change a caller makes also changes what
     * findByName searches.
     */
    public List<BgValue> getBackgrounds() {
        return backgrounds;
    }

    /**
     * Linear scan in list order. A null or unknown name matches nothing and yields null, so
     * callers must handle a null result.
     */
    public BgValue findByName(String bgName) {
        for (int i = 0; i < backgrounds.size(); i++) {
            BgValue bu = backgrounds.get(i);
            if (bu.getName().equals(bgName)) {
                return bu;
            }
        }
        return null;
    }

    /**
     * Tile mode 0 leaves the image as a single drawable and 1 makes it repeat on both axes. In
     * this class both asset paths are always the same file, and each path is relative to the
     * "images/" asset folder that ImageAssetBackground adds in front.
     */
    protected ImageAssetBackground createImageBackground(String name, int tileMode,
                                                         String bmpSrc, String drwSrc) {
        ImageAssetBackground res = new ImageAssetBackground();
        res.setContext(context);
        res.setName(name);
        res.setTileMode(tileMode);
        res.setBitmapAsset(bmpSrc);
        res.setDrawableAsset(drwSrc);
        return res;
    }

    /**
     * Both colour resources are turned into ARGB ints here, so the stored colours reflect the
     * context at build time. No context is stored on the result, because a GradientBackground
     * needs none to draw.
     */
    protected GradientBackground createGradientBackground(String name,
                                                          int colorStart, int colorEnd,
                                                          GradientDrawable.Orientation orientation, int gradientType) {
        int startColor = ContextCompat.getColor(context, colorStart);
        int endColor = ContextCompat.getColor(context, colorEnd);
        GradientBackground res = new GradientBackground();
        res.setName(name);
        res.setColors(new int[]{startColor, endColor});
        res.setOrientation(orientation);
        // Orientation and style orientation are given the same value; only orientation feeds
        // GradientBackground.createDrawable.
        res.setStyleOrientation(orientation);
        res.setGradientType(gradientType);
        return res;
    }


    /**
     * Only the resource id is stored, and SolidBackground.resolveColor turns it into a colour
     * through the saved context when it is asked for.
     */
    protected SolidBackground createSolidBackground(String name, int colorId) {
        SolidBackground res = new SolidBackground();
        res.setContext(context);
        res.setName(name);
        res.setColorResId(colorId);
        return res;
    }

}
