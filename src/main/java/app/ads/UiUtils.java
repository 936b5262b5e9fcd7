/*
 * Static helpers for the photo editor UI that share one application context and cached screen
 * metrics. init must run before the rest: it stores the context, then initScreenMetrics reads
 * width, height and status bar height and derives itemSize, and after that the image loader and
 * filter library start. Other methods build intents for the store, sharing, set-as and launching
 * other screens, tint button and seek bar drawables with colors from the current theme, and check
 * packages, screen size and API level.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.obterex.pipphotoeditor.R;
import effects.FilterLibrary;
import imaging.ImageLoader;

public class UiUtils {
    public static int modeCollage = 1;
    public static int modeInsta = 2;

    public static Context appContext;

    public static int itemSize;
    public static int itemSizeSaved;

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    private static DisplayMetrics displayMetrics;

    public static String extraTypeKey = "TYPE";
    public static String extraIndexKey = "INDEX";
    /**
     * Passed to startActivityForResult by startPickActivity and startEditActivity, so their
     * results can be told apart when they come back.
     */
    public static int requestCodePick = 4;
    public static int modePip = 4;
    public static int requestCodeEdit = 5;

    public static void setViewEnabledState(View view, boolean isEnabled) {
        // A group such as the editors' top bar passes the state on to every view inside it.
        view.setEnabled(isEnabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabledState(group.getChildAt(i), isEnabled);
            }
        }
    }

    /**
     * Converts density-independent pixels with display metrics that are read on the first call and
     * then cached. Before init sets appContext it falls back to a density of 2, so 40 dp gives 80
     * px; at density 2.625, 40 dp gives 105 px. If the conversion throws, the dp value is returned
     * unchanged.
     */
    public static float dpToPx(float dp) {
        if (appContext == null)
            return dp * 2;
        if (displayMetrics == null)
            displayMetrics = appContext.getResources().getDisplayMetrics();
        try {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        } catch (Exception unused) {
            return dp;
        }
    }

    /**
     * For a color attribute, data holds the packed ARGB value once references are resolved; if the
     * theme lacks the attribute, the fresh TypedValue's data stays 0.
     */
    public static int resolveThemeAttr(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }

    /**
     * A null packageName means this app's own listing. The market link needs a store app; if
     * starting it throws, the same listing opens through the web URL, and a failure there is not
     * caught.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        String targetPackage = packageName;
        try {
            if (packageName == null) {
                targetPackage = activity.getPackageName();
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + targetPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception unused) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + targetPackage));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent2);
        }
    }

    public static void initScreenMetrics() {
        displayMetrics = appContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Looks up the platform's status bar dimension by name, and falls back to 25 px when it is
        // absent.
        int identifier = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = identifier > 0 ? appContext.getResources().getDimensionPixelSize(identifier) : 25;
        // Same formula as EditorState.initLayoutAndAddIcon, so both produce the same itemSize for
        // the same screen.
        double availableSize = Math.min(screenHeight * 440.0f / 800.0f, screenWidth - dpToPx(40.0f));
        double sizeMultiplier = isTablet(appContext) ? 0.8d : 1.0d;
        itemSize = itemSizeSaved = (int) (sizeMultiplier * availableSize);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Differs from isPackageInstalled only in asking for metadata instead of activities and in
     * argument order; both return false only on NameNotFoundException.
     */
    public static boolean isPackageInstalledWithMeta(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static boolean isAndroid11OrLater() {
        // API levels above Q (29) start at 30, which is Android 11.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean isTablet(Context context) {
        // Only the extra-large size class counts; screens in the large class return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Keeping the application context rather than the caller's stops the static field from holding
     * an Activity; it is stored before initScreenMetrics because that method reads it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        initScreenMetrics();
        ImageLoader.init(appContext);
        FilterLibrary.init();
    }

    /**
     * Sends the image with a caption linking to this app's store page. With a targetPackage the
     * intent goes straight to that app; otherwise a chooser is shown, and both use request code
     * 200. A null activity does nothing, and any exception, such as no app handling the intent, is
     * swallowed.
     */
    public static void shareImage(Activity activity, Uri uri, String targetPackage) {
        if (activity != null) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", "Created by " + activity.getString(R.string.app_name) + " \nhttp://play.google.com/store/apps/details?id=" + activity.getPackageName());
                intent.putExtra("android.intent.extra.STREAM", uri);
                if (targetPackage != null) {
                    intent.setPackage(targetPackage);
                    activity.startActivityForResult(intent, 200);
                    return;
                }
                activity.startActivityForResult(Intent.createChooser(intent, "Share via"), 200);
            } catch (Exception unused) {
            }
        }
    }


    public static void rateApp(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    /**
     * Offers the image through a chooser to apps that accept ATTACH_DATA, with request code 300; a
     * null activity or a failure does nothing visible.
     */
    public static void setImageAs(Activity activity, Uri imageUri) {
        if (activity != null) {
            try {
                Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                attachIntent.addCategory("android.intent.category.DEFAULT");
                attachIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                attachIntent.setDataAndType(imageUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                activity.startActivityForResult(Intent.createChooser(attachIntent, "Set as:"), 300);
            } catch (Exception unused) {
            }
        }
    }

    public static void setIconTintPrimary(ImageButton imageButton, int drawableRes) {
        int primaryColor = resolveThemeAttr(imageButton.getContext(), com.obterex.pipphotoeditor.R.attr.colorIcon_primary);
        setButtonIcon(imageButton, drawableRes, primaryColor);
    }

    public static void setButtonIcon(ImageButton imageButton, int drawableRes, int color) {
        // mutate gives this button its own drawable state, so the color filter does not tint other
        // uses of the same resource; SRC_ATOP recolors only the icon's opaque pixels.
        Drawable mutatedIcon = ContextCompat.getDrawable(imageButton.getContext(), drawableRes).mutate();
        mutatedIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageButton.setImageDrawable(mutatedIcon);
        imageButton.setBackgroundResource(com.obterex.pipphotoeditor.R.drawable.btn_selector);
    }

    @SuppressLint("NewApi")
    public static void tintSeekBarThumb(SeekBar seekBar) {
        // getThumb needs API 16, hence this check and the NewApi suppression; the thumb is set
        // back after tinting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable thumb = seekBar.getThumb();
            if (thumb != null) {
                int primaryColor = resolveThemeAttr(seekBar.getContext(), com.obterex.pipphotoeditor.R.attr.colorIcon_primary);
                thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                seekBar.setThumb(thumb);
            }
        }
    }

    public static void setSelectableIcon(ImageButton imageButton, int drawableRes) {
        int selectedColor = resolveThemeAttr(imageButton.getContext(), com.obterex.pipphotoeditor.R.attr.colorIcon_selected);
        // Two separately mutated copies are needed, since tinting a single shared drawable would
        // recolor both states.
        Drawable normalIcon = ContextCompat.getDrawable(imageButton.getContext(), drawableRes).mutate();
        Drawable selectedIcon = ContextCompat.getDrawable(imageButton.getContext(), drawableRes).mutate();
        selectedIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedIcon);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        // StateListDrawable uses the first entry that matches, so the wildcard must come last;
        // placed first, it would match every state and the tint would never show.
        stateListDrawable.addState(StateSet.WILD_CARD, normalIcon);
        imageButton.setImageDrawable(stateListDrawable);
        imageButton.setBackgroundResource(com.obterex.pipphotoeditor.R.drawable.btn_selector);
    }

    public static void startPickActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, requestCodePick);
    }

    public static void startEditActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, requestCodeEdit);
    }
}
