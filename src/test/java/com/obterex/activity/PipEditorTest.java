/*
 * Robolectric tests of the picture-in-picture editor, run with native graphics on a fixed 411x891
 * dp screen so rendered pixels and view offsets are stable. setUp writes a two-colour PNG to the
 * cache directory and opens the editor on its file URI. open then polls, sleeping and advancing
 * the main looper, until the PipView holds a bitmap, because the photo arrives after setup
 * returns. The tests drive the editor by tapping tool-list items and read results back through
 * renderBitmap, view offsets and the background view's drawables. activity and pipView are
 * replaced whenever open runs again.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.ads.UiUtils;
import app.textsticker.FragmentHelper;

import com.obterex.pipphotoeditor.R;
import com.obterex.views.PipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PipEditorTest {
    private PipActivity activity;
    private PipView pipView;

    @Before
    public void setUp() throws Exception {
        // Left half red, right half blue: blurs of different radii differ along the middle.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Fills the whole image blue, then paints columns 0 to 59 red, so the 120-pixel width
        // splits exactly in half.
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 90; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pip-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(Uri.fromFile(file));
    }

    private void open(Uri photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipActivity.class).setData(photo);
        activity = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
        pipView = activity.findViewById(R.id.pipView);
        // Allows up to 250 rounds of a 20 ms sleep plus 300 ms of looper time, roughly five
        // seconds of real time. The assertion after the loop fails if the photo never loads.
        for (int i = 0; i < 250 && pipView.getBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(pipView.getBitmap());
        // Once the editor is open, the banner container must hold exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llAdaptiveBannerAd)).getChildCount());
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms and runs every task due within that window,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Taps an item of the editor's tool list (0 PIP, 1 Blur, 2 Background).
     */
    private void tool(int position) {
        ((ViewGroup) activity.findViewById(R.id.panel_edmenu).findViewById(R.id.ln_panel_list)).getChildAt(position).performClick();
        idle();
    }

    /**
     * The colour of a point of a 256 x 256 render, at x / 256 and y / 256 of the view.
     */
    private int rendered(int x, int y) {
        return pipView.renderBitmap(256).getPixel(x, y);
    }

    @Test
    public void opensOnTheFirstFrameAndAnotherFrameChangesTheRender() throws Exception {
        // The first frame's white ring, and the sharp photo in its window.
        assertEquals(Color.WHITE, rendered(35, 128));
        // Point 100 of 256 lies inside the window, where the photo's red left half shows
        // unblurred.
        assertEquals(Color.RED, rendered(100, 128));
        View picture = pipView.findViewById(R.id.img_pic);
        // The first frame puts the picture's left edge at 18% of the view width; after the second
        // frame is picked it sits at 22%, a smaller window.
        assertEquals((int) (pipView.getWidth() * 0.18f), picture.getLeft());

        // Tool 0 fills frame_top with the frame list, and child 1 is the second frame.
        tool(0);
        ViewGroup frames = (ViewGroup) activity.findViewById(R.id.frame_top).findViewById(R.id.ln_panel_list);
        frames.getChildAt(1).performClick();
        idle();
        // The second frame is a pink ring around a smaller window.
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), rendered(35, 128));
        assertEquals((int) (pipView.getWidth() * 0.22f), picture.getLeft());

        // The next editor opens on the first frame, and a tap on the frame chosen here takes.
        open(activity.getIntent().getData());
        assertEquals(Color.WHITE, rendered(35, 128));
        tool(0);
        ((ViewGroup) activity.findViewById(R.id.frame_top).findViewById(R.id.ln_panel_list)).getChildAt(1).performClick();
        idle();
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), rendered(35, 128));
    }

    @Test
    public void blurSliderReblursTheBackgroundAndAColourReplacesIt() {
        ImageView background = pipView.findViewById(R.id.img_bg);
        tool(1);
        // Copies the bitmap so the comparisons below use a snapshot that later re-blurs cannot
        // alter.
        Bitmap blurred = ((BitmapDrawable) background.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        SeekBar slider = activity.findViewById(R.id.panel_edmenu).findViewById(R.id.sb_single);
        // Progress 2 gives a radius different from the opening one, so the background bitmap must
        // change.
        slider.setProgress(2);
        idle();
        assertFalse(blurred.sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));
        // The slider opened at four times the radius: back at 60 is the radius 15 it opened with.
        slider.setProgress(60);
        idle();
        assertTrue(blurred.sameAs(((BitmapDrawable) background.getDrawable()).getBitmap()));
        // Confirming closes the slider panel, so sb_single is no longer in the layout.
        activity.findViewById(R.id.btn_single_confirm).performClick();
        idle();
        assertNull(activity.findViewById(R.id.sb_single));

        // Tool 2 opens the background categories; child 0 fills ln_panel_bg_container with colour
        // swatches.
        tool(2);
        ((ViewGroup) activity.findViewById(R.id.frame_top).findViewById(R.id.ln_panel_list)).getChildAt(0).performClick();
        idle();
        ViewGroup colours = activity.findViewById(R.id.ln_panel_bg_container);
        ImageView colour = (ImageView) colours.getChildAt(3);
        int picked = ((ColorDrawable) colour.getDrawable()).getColor();
        colour.performClick();
        idle();
        // Choosing a colour clears the image drawable and sets the view's background to that
        // colour, which then shows at the render's corner (2, 2).
        assertNull(background.getDrawable());
        assertEquals(picked, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(picked, rendered(2, 2));

        // The texture category lists its own 42 backgrounds.
        ((ViewGroup) activity.findViewById(R.id.frame_top).findViewById(R.id.ln_panel_list)).getChildAt(4).performClick();
        idle();
        assertEquals(42, ((ViewGroup) activity.findViewById(R.id.ln_panel_bg_container)).getChildCount());
    }

    @Test
    public void aPhotoThatDoesNotLoadEndsTheSpinnerWithAMessage() throws Exception {
        // Uses the check shared with the other editor tests, applied here to PipActivity.
        InstaEditorTest.assertUnloadablePhotosEndTheSpinnerWithAMessage(PipActivity.class);
    }

    @Test
    public void saveWritesTheImageAndOpensTheSaveScreen() throws Exception {
        // Registers the fake MediaStore provider from InstaEditorTest, so saving can write the
        // image and the test can read it back through the returned URI.
        Robolectric.setupContentProvider(InstaEditorTest.MediaFiles.class, MediaStore.AUTHORITY);
        // A text sticker, still selected after Apply: its frame and handles stay out of the picture.
        tool(6);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi");
        activity.findViewById(R.id.ib_tf_apply).performClick();
        idle();
        // The render must be identical before and after FragmentHelper.clearState, so the
        // sticker's selection state leaves no trace in the picture.
        Bitmap selected = pipView.renderBitmap(256);
        FragmentHelper.clearState();
        assertTrue(selected.sameAs(pipView.renderBitmap(256)));
        activity.findViewById(R.id.ib_edtr_save).performClick();
        Intent next = null;
        // Saving finishes asynchronously, so the started intent is polled for with the same limits
        // as open uses.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        try (InputStream in = activity.getContentResolver().openInputStream(next.getData())) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // The saved image's width must equal UiUtils.screenHeight, and the point at 30% of the
            // width and half the height must not be white.
            assertEquals(UiUtils.screenHeight, saved.getWidth());
            assertNotEquals(Color.WHITE, saved.getPixel(saved.getWidth() * 3 / 10, saved.getHeight() / 2));
        }
    }

    @Test
    public void withoutDataItFinishes() {
        // An intent without a data URI gives the editor no photo, and it finishes during setup.
        PipActivity empty = Robolectric.buildActivity(PipActivity.class, new Intent(RuntimeEnvironment.getApplication(), PipActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
