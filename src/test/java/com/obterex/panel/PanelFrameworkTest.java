/*
 * Runs InstaPanel inside a real activity with an InstaSizeView above it, drawn in native graphics
 * mode so bitmaps hold real pixels. The setup hands one red-and-blue photo to both views. The test
 * then opens the background list and drives the single-value blur slider, checking the picture in
 * the size view's background ImageView. Confirm keeps the new blur, while cancel and back both
 * restore the blur the slider opened with.
 */
package com.obterex.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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


/**
 * The panel framework as the square editor joins it: InstaPanel over a real InstaSizeView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelFrameworkTest {
    private Activity activity;
    private InstaSizeView sizeView;
    private InstaPanel panel;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views added below
        // are attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any view is built, so their themed attributes resolve against
        // AppTheme.
        activity.setTheme(R.style.AppTheme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        sizeView = new InstaSizeView(activity, null);
        // The size view is a fixed 300×300, giving the background a definite area to draw into.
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
        // setupPanel links the panel to the size view before any bitmap arrives. The back-state
        // listener is a no-op, present only so the panel has one to call.
        panel.setupPanel(activity, sizeView);
        panel.setIOnBackStateChangeListener(enabled -> { });
        sizeView.setPictureImageBitmap(photo);
        panel.setBitmap(photo);
        // Runs the work the bitmap calls posted to the main looper, such as the first blur, before
        // any test starts.
        idle();
    }

    /**
     * Moves the paused main looper forward 500 ms, running every task posted or delayed within
     * that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Returns the child at position inside a list panel's ln_panel_list container, which holds one
     * view per item.
     */
    private static View item(ListPanel<?> list, int position) {
        return ((ViewGroup) list.findViewById(R.id.ln_panel_list)).getChildAt(position);
    }

    /**
     * Clicks a list item and then lets the posted results run.
     */
    private static void tap(ListPanel<?> list, int position) {
        item(list, position).performClick();
        idle();
    }

    /**
     * frame_top is where the panel puts the sub-panel an item opens; the cast just below expects
     * it as child 0.
     */
    private FrameLayout topFrame() {
        return panel.findViewById(R.id.frame_top);
    }

    /**
     * Reads the bitmap now shown by the size view's img_bg. This assumes its drawable is a
     * BitmapDrawable.
     */
    private Bitmap shownBackground() {
        return ((BitmapDrawable) ((ImageView) sizeView.findViewById(R.id.img_bg)).getDrawable()).getBitmap();
    }

    @Test
    public void blurSliderReachesSelectAndConfirmCancelBackTakeTheirPaths() {
        // Panel item 1 opens the background list, which is a BackgroundPanel2.
        tap(panel, 1);
        BackgroundPanel2 backgrounds = (BackgroundPanel2) topFrame().getChildAt(0);
        Bitmap initial = shownBackground();

        // confirm keeps the new blur and closes the slider
        tap(backgrounds, 0);
        // sb_single exists only while the slider is open, which is why the test looks it up again
        // after each time it is opened.
        SeekBar slider = panel.findViewById(R.id.sb_single);
        // Progress 3 has to produce pixels that differ from the starting blur, or the assertFalse
        // below fails.
        slider.setProgress(3);
        idle();
        Bitmap sharper = shownBackground();
        assertFalse(sharper.sameAs(initial));
        panel.findViewById(R.id.btn_single_confirm).performClick();
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        // assertSame checks that confirm keeps the very bitmap the slider made, not a rebuilt
        // copy.
        assertSame(sharper, shownBackground());

        // cancel brings back the blur the slider opened with
        tap(backgrounds, 0);
        ((SeekBar) panel.findViewById(R.id.sb_single)).setProgress(20);
        idle();
        assertFalse(shownBackground().sameAs(sharper));
        panel.findViewById(R.id.btn_single_cancel).performClick();
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        // Cancel is checked with sameAs, comparing pixels, because the restored bitmap may be a
        // different object.
        assertTrue(shownBackground().sameAs(sharper));

        // back does the same, and is consumed by the open slider
        tap(backgrounds, 0);
        ((SeekBar) panel.findViewById(R.id.sb_single)).setProgress(20);
        idle();
        // handleBack returns true here because an open slider consumes the back press.
        assertTrue(panel.handleBack());
        idle();
        assertNull(panel.findViewById(R.id.sb_single));
        assertTrue(shownBackground().sameAs(sharper));
    }
}
