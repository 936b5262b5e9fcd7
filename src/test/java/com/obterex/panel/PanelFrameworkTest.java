package com.obterex.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obterex.pipphotoeditor.R;
import com.obterex.views.InstaSizeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import background.BackgroundCatalog;
import background.SolidBackground;

/**
 * The panel framework as the square editor joins it: InstaPanel over a real InstaSizeView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelFrameworkTest {
    private Activity activity;
    private InstaSizeView sizeView;
    private InstaPanel panel;
    private final List<Boolean> backStates = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        sizeView = new InstaSizeView(activity, null);
        root.addView(sizeView, new LinearLayout.LayoutParams(300, 300));
        panel = new InstaPanel(activity, null);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // A photo with a sharp edge, so blurs of different radii differ.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        new Canvas(photo).drawRect(60, 0, 120, 80, paint);
        panel.setupPanel(activity, sizeView);
        panel.setIOnBackStateChangeListener(backStates::add);
        sizeView.setPictureImageBitmap(photo);
        panel.setBitmap(photo);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View item(ListPanel<?> list, int position) {
        return ((ViewGroup) list.findViewById(R.id.ln_panel_list)).getChildAt(position);
    }

    private static void tap(ListPanel<?> list, int position) {
        item(list, position).performClick();
        idle();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private FrameLayout topFrame() {
        return panel.findViewById(R.id.frame_top);
    }

    private Bitmap shownBackground() {
        return ((BitmapDrawable) ((ImageView) sizeView.findViewById(R.id.img_bg)).getDrawable()).getBitmap();
    }

    @Test
    public void adjustToolTapReachesSelectAndBackHidesItThroughItsListener() {
        tap(panel, 0);
        TransformPanel adjust = (TransformPanel) topFrame().getChildAt(0);
        assertEquals(View.VISIBLE, adjust.getVisibility());
        // the top-level menu keeps Adjust highlighted
        assertEquals(ListPanel.highlightColor(activity), background(item(panel, 0)));
        Matrix before = new Matrix(((ImageView) sizeView.findViewById(R.id.img_pic)).getImageMatrix());

        tap(adjust, 2); // rotate left

        Matrix after = ((ImageView) sizeView.findViewById(R.id.img_pic)).getImageMatrix();
        float[] values = new float[9];
        after.getValues(values);
        assertNotEquals(before, after);
        assertEquals(1f, Math.abs(values[Matrix.MSKEW_X]) / (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]), 1e-3f);
        // an action list does not keep its item highlighted
        assertEquals(Color.TRANSPARENT, background(item(adjust, 2)));

        assertTrue(panel.handleBack());
        idle();
        assertEquals(0, topFrame().getChildCount());
        assertEquals(Boolean.TRUE, backStates.get(backStates.size() - 1));
        assertEquals(Color.TRANSPARENT, background(item(panel, 0)));
        assertFalse(panel.handleBack());
    }

    @Test
    public void solidAndGradientPicksReachThePicture() {
        tap(panel, 1);
        BackgroundPanel2 backgrounds = (BackgroundPanel2) topFrame().getChildAt(0);

        tap(backgrounds, 4); // colour
        assertEquals(ListPanel.highlightColor(activity), background(item(backgrounds, 4)));
        ViewGroup colours = backgrounds.findViewById(R.id.ln_panel_bg_container);
        colours.getChildAt(3).performClick();
        idle();
        int expected = ((SolidBackground) new BackgroundCatalog(activity, BackgroundCatalog.TYPE_SOLID)
                .getBackgrounds().get(3)).resolveColor();
        assertEquals(expected, ((ColorDrawable) sizeView.backgroundDrawable).getColor());

        // back closes the colour list first, then the list is shown with nothing highlighted
        assertTrue(panel.handleBack());
        idle();
        assertNull(backgrounds.findViewById(R.id.ln_panel_bg_container));
        assertEquals(Color.TRANSPARENT, background(item(backgrounds, 4)));
        assertSame(backgrounds, topFrame().getChildAt(0));

        tap(backgrounds, 5); // gradient
        ((ViewGroup) backgrounds.findViewById(R.id.ln_panel_bg_container)).getChildAt(0).performClick();
        idle();
        assertTrue(sizeView.backgroundDrawable instanceof GradientDrawable);
    }

    @Test
    public void blurSliderReachesSelectAndConfirmCancelBackTakeTheirPaths() {
        tap(panel, 1);
        BackgroundPanel2 backgrounds = (BackgroundPanel2) topFrame().getChildAt(0);
        Bitmap initial = shownBackground();

        // confirm keeps the new blur and closes the slider
        tap(backgrounds, 0);
        SeekBar slider = panel.findViewById(R.id.sb_single);
        slider.setProgress(3);
        idle();
        Bitmap sharper = shownBackground();
        assertFalse(sharper.sameAs(initial));
        panel.findViewById(R.id.btn_single_confirm).performClick();
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        assertSame(sharper, shownBackground());

        // cancel brings back the blur the slider opened with
        tap(backgrounds, 0);
        ((SeekBar) panel.findViewById(R.id.sb_single)).setProgress(20);
        idle();
        assertFalse(shownBackground().sameAs(sharper));
        panel.findViewById(R.id.btn_single_cancel).performClick();
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        assertTrue(shownBackground().sameAs(sharper));

        // back does the same, and is consumed by the open slider
        tap(backgrounds, 0);
        ((SeekBar) panel.findViewById(R.id.sb_single)).setProgress(20);
        idle();
        assertTrue(panel.handleBack());
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        assertTrue(shownBackground().sameAs(sharper));
    }
}
