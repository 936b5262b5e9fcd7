/*
 * Drives the square editor under Robolectric with native graphics, opening it in setUp on a 120 by
 * 60 photo whose left half is red and right half blue. MediaFiles is registered under the media
 * store authority, so the editor's saves land in cache files that read() can decode again. Tool
 * panels are opened from the tool list (Adjust at 0, Background at 1, Frame at 3) and checked
 * through the picture matrix, the size view's state and pixels of renderBitmap; other tests cover
 * the menu, the exit dialog, load failures and the save screen's sharing. Work off the main thread
 * is awaited by polling: sleep 20 ms, idle the looper, up to 250 times. openEditor and the
 * unloadable-photo check are static; EffectScreenTest calls openEditor.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.obterex.pip.imagezoom.ZoomImageView;
import com.obterex.pipphotoeditor.R;
import com.obterex.views.InstaSizeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.EditorState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class InstaEditorTest {

    /**
     * Test stand-in for the media store: each inserted image is a file in the cache, written and
     * read through streams registered with Robolectric's resolver (its file descriptors cannot be
     * closed on this JVM).
     */
    public static class MediaFiles extends ContentProvider {
        /**
         * Next id to hand out, also used as the file name prefix, so two saves with the same
         * display name write different files.
         */
        private int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is named "<count>-<display name>" in the cache; the first insert's name
            // starts with "0-".
            File file = new File(getContext().getCacheDir(), count + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The item's id is the count before the increment, so ids start at 0 and match the
            // file prefix.
            Uri item = ContentUris.withAppendedId(uri, count++);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Writes to the item go to the file.
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // Reads come back from the same file, so a saved picture can be decoded again through
            // its URI.
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries, types, deletes and updates are not served: each returns null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private InstaActivity activity;
    private InstaSizeView sizeView;
    private ViewGroup tools;

    @Before
    public void setUp() throws Exception {
        // Registered under MediaStore.AUTHORITY, the provider receives inserts made to the media
        // store's URIs.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        // A 2:1 photo, red on the left and blue on the right.
        Bitmap photo = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns 60 to 119, the right half, turn blue.
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 60; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        // Each test starts with the editor open and the decode done.
        activity = openEditor(photo);
        sizeView = activity.findViewById(R.id.sizeView);
        tools = activity.findViewById(R.id.panel_edmenu).findViewById(R.id.ln_panel_list);
    }

    private static void idle() {
        // Advances the paused main looper by a second of fake time, running every task due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Starts the square editor on the photo's file, as the picker does, and waits for its decode.
     */
    public static InstaActivity openEditor(Bitmap photo) throws Exception {
        // PNG is lossless, so the red and blue reach the editor exactly.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "insta-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstaActivity.class).setData(Uri.fromFile(file));
        // The photo goes in as a file URI in the intent's data, as the picker passes it.
        InstaActivity editor = Robolectric.buildActivity(InstaActivity.class, intent).setup().get();
        InstaSizeView view = editor.findViewById(R.id.sizeView);
        // The decode runs off the main thread: up to 250 rounds of a 20 ms sleep and a looper
        // idle, until the size view has a bitmap.
        for (int i = 0; i < 250 && view.getBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(view.getBitmap());
        // The editor's banner holder must end up with one child.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.llAdaptiveBannerAd)).getChildCount());
        return editor;
    }

    /**
     * Taps item position of the editor's tool list, then returns the tool panel it opened.
     */
    private ViewGroup tool(int position) {
        tools.getChildAt(position).performClick();
        idle();
        ViewGroup frame = activity.findViewById(R.id.panel_edmenu).findViewById(R.id.frame_top);
        // Opened panels are added to frame_top, so its last child is the panel this tap opened.
        return (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Taps item position of a tool panel's list.
     */
    private static void tap(ViewGroup panel, int position) {
        ((ViewGroup) panel.findViewById(R.id.ln_panel_list)).getChildAt(position).performClick();
        // Lets the click's posted work finish before the caller reads the result.
        idle();
    }

    private Matrix pictureMatrix() {
        // A copy, so the values read later are those of this moment even if the view's matrix
        // object changes afterwards.
        return new Matrix(((ZoomImageView) sizeView.findViewById(R.id.img_pic)).getImageViewMatrix());
    }

    private static float value(Matrix m, int index) {
        float[] values = new float[9];
        m.getValues(values);
        // The index is one of Matrix's constants, such as MSCALE_X.
        return values[index];
    }

    /**
     * Waits for a save's worker thread until the editor starts its next activity.
     */
    private Intent nextStarted() throws InterruptedException {
        // A save runs on a worker thread: up to 250 polls, 20 ms apart, for the started intent,
        // then the test fails.
        for (int i = 0; i < 250; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("nothing started");
    }

    private static Bitmap read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // Decodes through the resolver, so a MediaFiles URI reads back the saved file.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void adjustFitsFillsAndRotatesThePicture() {
        ViewGroup adjust = tool(0);
        // The tool list keeps Adjust highlighted.
        assertNotEquals(Color.TRANSPARENT, background(tools.getChildAt(0)));
        // Item 0 fits the picture inside the square; item 1 fills the square with it.
        tap(adjust, 0);
        Matrix fit = pictureMatrix();
        tap(adjust, 1);
        Matrix fill = pictureMatrix();
        // The 2:1 photo fills the square at twice the scale it fits it.
        assertEquals(2f * value(fit, Matrix.MSCALE_X), value(fill, Matrix.MSCALE_X), 0.01f);

        // Item 2 rotates left; a quarter turn puts cosine 0 on the matrix diagonal, so the x scale
        // becomes 0.
        tap(adjust, 2);
        Matrix turned = pictureMatrix();
        assertEquals(0f, value(turned, Matrix.MSCALE_X), 0.01f);
        // Rotate Left turns anticlockwise: the photo's blue right half comes to the top.
        assertEquals(Color.BLUE, sizeView.renderBitmap(100).getPixel(50, 5));
        // An action list does not keep its item highlighted.
        assertEquals(Color.TRANSPARENT, background(((ViewGroup) adjust.findViewById(R.id.ln_panel_list)).getChildAt(2)));

        // Back closes the tool before any exit dialog, and gives the top bar back.
        activity.onBackPressed();
        idle();
        // No exit dialog was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Color.TRANSPARENT, background(tools.getChildAt(0)));
        // Closing the tool also clears its highlight and enables the save button again.
        assertTrue(activity.findViewById(R.id.ib_edtr_save).isEnabled());
    }

    @Test
    public void backgroundColourGradientAndShadow() {
        // The first background is the photo blurred: the red left half runs into the blue right half.
        int middle = sizeView.renderBitmap(100).getPixel(40, 0);
        // Red and blue both present in one pixel show that the blur mixed the two halves.
        assertTrue(Color.red(middle) > 0 && Color.blue(middle) > 0);

        ViewGroup background = tool(1);
        // Item 4 shows the colour swatches; swatch 3 is the one picked.
        tap(background, 4);
        ImageButton colour = (ImageButton) ((ViewGroup) background.findViewById(R.id.ln_panel_bg_container)).getChildAt(3);
        int picked = ((ColorDrawable) colour.getDrawable()).getColor();
        // The swatch differs from the blurred background, so the later check sees a real change.
        assertNotEquals(picked, sizeView.renderBitmap(100).getPixel(0, 0));
        colour.performClick();
        idle();
        // The fitted 2:1 photo leaves the top of the square to the background.
        assertEquals(picked, sizeView.renderBitmap(100).getPixel(0, 0));

        // Item 5 lists gradients; the third is chosen.
        tap(background, 5);
        ((ViewGroup) background.findViewById(R.id.ln_panel_bg_container)).getChildAt(2).performClick();
        idle();
        assertTrue(sizeView.backgroundDrawable instanceof GradientDrawable);
        int gradient = sizeView.renderBitmap(100).getPixel(0, 0);
        assertNotEquals(picked, gradient);
        // The first move of the hue slider applies, to the background alone.
        ((SeekBar) background.findViewById(R.id.sb_panel_bg_grd)).setProgress(300);
        Bitmap hued = sizeView.renderBitmap(100);
        assertNotEquals(gradient, hued.getPixel(0, 0));
        // Pixel (10, 50) lies inside the photo's red left half (rows 25 to 74), which the hue
        // leaves red.
        assertEquals(Color.RED, hued.getPixel(10, 50));

        // Item 1 toggles the shadow: on, the picture shrinks to 0.99 of its scale (1.0 becomes
        // 0.99); a second tap restores the old scale.
        float scale = sizeView.getSizeScale();
        tap(background, 1);
        assertTrue(sizeView.isShadowed());
        assertEquals(0.99f * scale, sizeView.getSizeScale(), 0.0001f);
        tap(background, 1);
        assertFalse(sizeView.isShadowed());
        assertEquals(scale, sizeView.getSizeScale(), 0.0001f);

        // In a render twice the view's size, a pattern's 32 px tiles come out 64 px wide.
        tap(background, 9);
        ((ViewGroup) background.findViewById(R.id.ln_panel_bg_container)).getChildAt(0).performClick();
        idle();
        // Rendered at twice the view's width, the pattern is scaled up with everything else.
        Bitmap twice = sizeView.renderBitmap(2 * sizeView.getWidth());
        boolean repeatsAt32 = true;
        for (int x = 0; x < 64; x++) {
            // Every column matches the one 64 px further on, so the pattern repeats over 64 px.
            assertEquals(twice.getPixel(x, 32), twice.getPixel(x + 64, 32));
            repeatsAt32 &= twice.getPixel(x, 32) == twice.getPixel(x + 32, 32);
        }
        // Not every column matches the one 32 px on, so the repeat is not 32 px: the 32 px tiles
        // were doubled.
        assertFalse(repeatsAt32);
    }

    @Test
    public void frameDrawsTheBorderIntoTheRender() throws Exception {
        // The corner before any frame, to compare with once the frame is removed.
        int background = sizeView.renderBitmap(200).getPixel(1, 1);
        ViewGroup frames = tool(3);
        // Item 2 of the frame list sets frame id 1; item 0 removes the frame, leaving id -1.
        tap(frames, 2);
        assertEquals(1, sizeView.getFrameId());
        // The expected corner colour comes from the border asset itself.
        Bitmap border = BitmapFactory.decodeStream(activity.getAssets().open("images/border/border_1.png"));
        int expected = border.getPixel(1, 1);
        int corner = sizeView.renderBitmap(200).getPixel(1, 1);
        // Each channel is compared within 3 of the asset's pixel, since the render draws the
        // border scaled into 200 px.
        assertEquals(Color.red(expected), Color.red(corner), 3);
        assertEquals(Color.green(expected), Color.green(corner), 3);
        assertEquals(Color.blue(expected), Color.blue(corner), 3);

        tap(frames, 0);
        assertEquals(-1, sizeView.getFrameId());
        // With the frame gone, the corner is exactly the earlier background again.
        assertEquals(background, sizeView.renderBitmap(200).getPixel(1, 1));
    }

    @Test
    public void menuReviewsAndSavesAtTheChosenWidth() throws Exception {
        // The 3:2 ratio a collage leaves behind does not reach the square editor.
        EditorState.aspectIndex = 1;
        // Opens the popup menu; its items are fired through the listener Robolectric recorded.
        activity.findViewById(R.id.ib_edtr_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_review));
        // Review opens the app store's details link for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_resolution));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView sizes = dialog.getListView();
        // Heights of 3000 and more, or of twice the screen height and more, are not offered.
        assertEquals(4, sizes.getCount());
        // Item 1 reads "960 X 960".
        assertEquals("960 X 960", sizes.getItemAtPosition(1));
        shadowOf(sizes).performItemClick(1);
        // Confirm saves the picture; the saved file is then read back through MediaFiles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Bitmap saved = read(nextStarted().getData());
        // Both sides are 960: the square stays 1:1 despite the aspect index of 1.
        assertEquals(960, saved.getWidth());
        assertEquals(960, saved.getHeight());
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back shows a dialog while the editor stays open.
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button is the one that leaves the editor.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutDataTheEditorFinishes() {
        // Started without a data URI, the editor finishes during setup.
        assertTrue(Robolectric.buildActivity(InstaActivity.class).setup().get().isFinishing());
    }

    /**
     * A file that is no photo, then a photo whose provider refuses to open it: each time the
     * editor's spinner goes and a message tells of the failure.
     */
    static void assertUnloadablePhotosEndTheSpinnerWithAMessage(Class<? extends EditActivity> editor) throws Exception {
        File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        // Text bytes under a .png name, which cannot decode as an image.
        Files.write(notAPhoto.toPath(), "not a photo".getBytes(StandardCharsets.UTF_8));
        // Id 99 on the media store URI; its stream supplier throws SecurityException whenever it
        // is opened.
        Uri refused = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(refused, () -> {
            throw new SecurityException("Permission Denial");
        });
        for (Uri photo : new Uri[]{Uri.fromFile(notAPhoto), refused}) {
            // Reset, so a toast from the first URI cannot end the wait for the second.
            ShadowToast.reset();
            Robolectric.buildActivity(editor, new Intent(RuntimeEnvironment.getApplication(), editor).setData(photo)).setup();
            // Waits for the error toast with the same polling as elsewhere.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("Error occured", ShadowToast.getTextOfLatestToast());
            // The latest dialog, the loading spinner, is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aPhotoThatDoesNotLoadEndsTheSpinnerWithAMessage() throws Exception {
        // The helper takes the editor class, so other editors can be checked the same way.
        assertUnloadablePhotosEndTheSpinnerWithAMessage(InstaActivity.class);
    }

    @Test
    public void saveScreenPreviewsAndSharesToInstalledAppsOnly() throws Exception {
        // Save; the next started intent carries the saved item's URI.
        activity.findViewById(R.id.ib_edtr_save).performClick();
        Uri uri = nextStarted().getData();
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent(activity, SaveActivity.class).setData(uri)).setup().get();
        ImageView preview = save.findViewById(R.id.im_saved);
        // The preview loads off the main thread; polls until it has a drawable.
        for (int i = 0; i < 250 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(preview.getDrawable());

        // With the target app not installed, this share button only shows a toast.
        save.findViewById(R.id.tv_sv_fb).performClick();
        assertEquals("Facebook maybe not installed or disabled", ShadowToast.getTextOfLatestToast());

        // A package info with the messaging app's package name makes that app count as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(save.getPackageManager()).installPackage(whatsapp);
        save.findViewById(R.id.tv_sv_whatsapp).performClick();
        Intent share = shadowOf(save).getNextStartedActivity();
        // The share is an ACTION_SEND aimed at that package, with the saved URI as its stream and
        // text starting with "Created by", the app name and a newline.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created by " + save.getString(R.string.app_name) + " \n"));
        save.findViewById(R.id.tv_sv_share).performClick();
        // The general share button wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(save).getNextStartedActivity().getAction());
    }
}
