/*
 * Drives the effect screen under Robolectric, both opened from the square editor's Effects tool
 * and built directly from an intent. The picture travels through the application object: setBitmap
 * seeds it, takeBitmap reads what the screen left there, and the result intent carries the status
 * and any cell index back. With no GL surface, filter checks read the filter object the
 * GPUImageView holds instead of drawn pixels. Each screen is built only after its activity manager
 * has been told to report OpenGL ES 2. The editor's state is checked through one pixel of its size
 * view's bitmap.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.UiUtils;

import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;
import com.obterex.views.InstaSizeView;

import effects.FilterLibrary;
import effects.FilterLibrary.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * OpenGL does not run here: the view's GL surface never exists, so a confirmed filter is not drawn
 * into the picture (see EffectActivity.applyFilter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class EffectScreenTest {
    /**
     * The application shared with the activities under test; it holds the bitmap that the editor
     * and the effect screen pass between them.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 300 ms and runs every task due in that span,
        // so posted click and result handling has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Bitmap photo(int color) {
        // A solid 120 by 90 photo, so pixel (10, 10), like every other pixel, has the given
        // colour.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    private InstaActivity openEditor() throws Exception {
        // Reuses the square editor test's helper, which writes the photo to a file and waits for
        // the decode, so the editor's picture starts red.
        return InstaEditorTest.openEditor(photo(Color.RED));
    }

    /**
     * The editor's Effects tool, then the effect screen it started.
     */
    private ShadowActivity.IntentForResult effects(InstaActivity editor) {
        ((ViewGroup) editor.findViewById(R.id.panel_edmenu).findViewById(R.id.ln_panel_list)).getChildAt(2).performClick();
        // Child 2 of the editor's tool list is Effects; the idle lets its click start the screen.
        idle();
        // Takes the recorded start off Robolectric's queue; the same intent is later passed back
        // through receiveResult, so the editor sees its own request.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EffectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(UiUtils.requestCodePick, started.requestCode);
        return started;
    }

    private EffectActivity effectScreen(Intent intent) {
        ActivityController<EffectActivity> screen = Robolectric.buildActivity(EffectActivity.class, intent);
        // GPUImage starts only on a device that reports OpenGL ES 2.
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so this value reports version 2.0.
        info.reqGlEsVersion = 0x20000;
        // screen.get() only constructs the activity, so the configuration is set on its service
        // before setup() runs the lifecycle and onCreate already sees it.
        shadowOf((ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        return screen.setup().get();
    }

    private static int pictureColor(InstaActivity editor) {
        // Reads the bitmap the size view currently holds, at a point that a solid test photo
        // colours.
        return ((InstaSizeView) editor.findViewById(R.id.sizeView)).getBitmap().getPixel(10, 10);
    }

    @Test
    public void saveHandsThePictureBackToTheEditor() throws Exception {
        InstaActivity editor = openEditor();
        ShadowActivity.IntentForResult started = effects(editor);
        EffectActivity screen = effectScreen(started.intent);
        screen.findViewById(R.id.ib_edtr_save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // With no GL draw, the returned picture is the editor's red 120-wide photo as it was
        // handed in.
        Bitmap returned = app.takeBitmap(false, false);
        assertEquals(120, returned.getWidth());
        assertEquals(Color.RED, returned.getPixel(10, 10));

        // Stands for a filtered picture, which only OpenGL draws.
        returned.eraseColor(Color.GREEN);
        // Delivering the screen's own result intent with RESULT_OK makes the editor take up the
        // picture again; the green painted onto the returned bitmap is what it must show.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
        assertEquals(Color.GREEN, pictureColor(editor));
    }

    @Test
    public void backLeavesTheEditorsPicture() throws Exception {
        InstaActivity editor = openEditor();
        ShadowActivity.IntentForResult started = effects(editor);
        EffectActivity screen = effectScreen(started.intent);
        // Put in the application after the screen opened, this green picture must not reach the
        // editor, because back cancels.
        app.setBitmap(photo(Color.GREEN), false, false);
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A cancelled result carries no intent, so null is passed as its data.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Color.RED, pictureColor(editor));
    }

    @Test
    public void saveEchoesTheCellIndex() {
        // Seeds the application's picture directly; no editor is opened in this test.
        app.setBitmap(photo(Color.RED), true, false);
        // Index 3 marks the collage cell that asked for effects.
        EffectActivity screen = effectScreen(new Intent(app, EffectActivity.class).putExtra(UiUtils.extraIndexKey, 3));
        screen.findViewById(R.id.ib_edtr_save).performClick();
        // The default of -1 makes a missing extra fail the check instead of matching by chance.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra(UiUtils.extraIndexKey, -1));
    }

    @Test
    public void filterSliderAdjustsTheChosenFilterAndCancelDropsIt() throws Exception {
        app.setBitmap(photo(Color.RED), true, false);
        EffectActivity screen = effectScreen(new Intent(app, EffectActivity.class));
        GPUImageView view = screen.findViewById(R.id.gpuimage_effect);
        screen.findViewById(R.id.btn_effect_filter).performClick();
        ViewGroup filters = screen.findViewById(R.id.frame_effect);
        ((ViewGroup) filters.findViewById(R.id.ln_panel_list)).getChildAt(FilterLibrary.filterTypes.indexOf(FilterType.CONTRAST)).performClick();
        idle();
        assertTrue(view.getFilter() instanceof GPUImageContrastFilter);
        SeekBar slider = screen.findViewById(R.id.sb_single);
        assertTrue(slider.isShown());
        // The slider's title shows the filter type's name.
        assertEquals("CONTRAST", ((TextView) screen.findViewById(R.id.tv_single_title)).getText().toString());

        slider.setProgress(80);
        // The contrast is a private field of the GPUImage filter, read by reflection because
        // nothing is drawn to measure.
        Field contrast = GPUImageContrastFilter.class.getDeclaredField("contrast");
        contrast.setAccessible(true);
        // Progress 80 must leave the filter's contrast at 1.6, within 0.001.
        assertEquals(1.6f, contrast.getFloat(view.getFilter()), 0.001f);

        screen.findViewById(R.id.btn_single_cancel).performClick();
        idle();
        // The class is compared exactly, not with instanceof, because every filter here is a
        // GPUImageFilter subclass; cancel must leave the plain base filter.
        assertSame(GPUImageFilter.class, view.getFilter().getClass());
        assertFalse(slider.isShown());
        // Back closes the filter list, then the screen.
        screen.onBackPressed();
        // The first back empties the panel frame but leaves the screen open.
        assertEquals(0, filters.getChildCount());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void effectConfirmAndCancelAndTheBlendsOfOverlaysAndTextures() {
        app.setBitmap(photo(Color.RED), true, false);
        EffectActivity screen = effectScreen(new Intent(app, EffectActivity.class));
        GPUImageView view = screen.findViewById(R.id.gpuimage_effect);
        ViewGroup frame = screen.findViewById(R.id.frame_effect);
        // The effect items follow FilterLibrary.effectTypes, so this is the position of the sketch
        // item.
        int sketch = FilterLibrary.effectTypes.indexOf(FilterType.SKETCH);

        // Confirm hands the effect to the screen; with no GL to draw it in, the view keeps it.
        screen.findViewById(R.id.btn_effect_effects).performClick();
        ((ViewGroup) frame.findViewById(R.id.ln_bl_items)).getChildAt(sketch).performClick();
        assertTrue(view.getFilter() instanceof GPUImageSketchFilter);
        screen.findViewById(R.id.btn_bl_confirm).performClick();
        // Confirm removes the effects panel from the frame.
        assertEquals(0, frame.getChildCount());
        assertTrue(view.getFilter() instanceof GPUImageSketchFilter);

        screen.findViewById(R.id.btn_effect_effects).performClick();
        ((ViewGroup) frame.findViewById(R.id.ln_bl_items)).getChildAt(sketch).performClick();
        screen.findViewById(R.id.btn_bl_cancel).performClick();
        assertEquals(0, frame.getChildCount());
        // Cancel closes the panel and also puts the plain filter back, dropping the sketch just
        // chosen.
        assertSame(GPUImageFilter.class, view.getFilter().getClass());

        // Overlay 2 (a png) blends in overlay mode; texture 1 in its own mode, multiply.
        screen.findViewById(R.id.btn_effect_overlay).performClick();
        ((ViewGroup) frame.findViewById(R.id.ln_bl_items)).getChildAt(2).performClick();
        assertTrue(view.getFilter() instanceof GPUImageOverlayBlendFilter);
        // Both blends are two-input filters; a non-null bitmap shows the overlay image was loaded
        // as the second input.
        assertNotNull(((GPUImageTwoInputFilter) view.getFilter()).getBitmap());
        screen.findViewById(R.id.btn_effect_texture).performClick();
        ((ViewGroup) frame.findViewById(R.id.ln_bl_items)).getChildAt(1).performClick();
        // The view's filter is now the multiply blend alone, so choosing a texture replaced the
        // overlay blend.
        assertTrue(view.getFilter() instanceof GPUImageMultiplyBlendFilter);
        assertNotNull(((GPUImageTwoInputFilter) view.getFilter()).getBitmap());
    }
}
