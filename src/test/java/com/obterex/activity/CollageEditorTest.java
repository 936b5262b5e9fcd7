/*
 * Drives GridActivity, the collage editor, under Robolectric with native graphics and a fixed
 * screen size. Setup first fills the static EditorState with three single-colour photos, red,
 * green and blue, which is how the picker leaves it. Tests open tools by index through the
 * CollagePanel, whose open tool sits in frame_top. They judge results by rendering the collage and
 * reading pixels at fractions of its size, so a colour shows which photo a cell holds.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.obterex.collage.FreeCollageView;
import com.obterex.collage.SquareCollageView;
import com.obterex.panel.CollagePanel;
import com.obterex.panel.ListPanel;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import app.ads.EditorState;
import app.ads.ImageUtils;
import app.collage.CollageView;
import app.ads.UiUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class CollageEditorTest {
    /**
     * Photo i is filled with COLORS[i].
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private Context context;
    private GridActivity activity;
    private CollagePanel panel;

    private Uri photo(String name, int color) throws Exception {
        // An 80x60 single-colour PNG saved to the cache directory and passed on as a file URI.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Three photos picked as the picker fills EditorState, then the collage editor started.
     */
    @Before
    public void openThreePhotos() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // EditorState is static, so bitmaps left over from an earlier test are recycled before its
        // first three slots are overwritten.
        EditorState.recycleBitmaps();
        for (int i = 0; i < COLORS.length; i++) {
            EditorState.imageUris[i] = photo("p" + i, COLORS[i]);
            EditorState.thumbBitmaps[i] = ImageUtils.getInstance().decodeThumbnail(context, EditorState.imageUris[i], COLORS.length);
        }
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        idle();
        panel = activity.findViewById(R.id.panel_clmenu);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llAdaptiveBannerAd)).getChildCount());
    }

    private static void idle() {
        // Runs one second of posted main-looper work, enough for tool panels and layout changes to
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ViewGroup frameTop() {
        return panel.findViewById(R.id.frame_top);
    }

    private View child() {
        // The open tool is frame_top's first child; childList casts it for tools that are
        // ListPanels.
        return frameTop().getChildAt(0);
    }

    private ListPanel<?> childList() {
        return (ListPanel<?>) child();
    }

    /**
     * The colour the saved collage shows at a point given in parts of its width and height.
     */
    private static int colorAt(float x, float y) {
        // Renders at size 300 and turns the fractions into pixels. On a 300x300 render, (0.25,
        // 0.75) reads pixel (75, 225).
        Bitmap out = EditorState.collageView.renderBitmap(300);
        return out.getPixel((int) (x * out.getWidth()), (int) (y * out.getHeight()));
    }

    private void tapCell(float x, float y) {
        View view = EditorState.collageView.getView();
        // Fractions of the view become view pixels, and a DOWN then UP at the same point 10 ms
        // apart makes a tap.
        float px = x * view.getWidth(), py = y * view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
        idle();
    }

    @Test
    public void threePhotosOpenTheFirstThreePhotoLayout() {
        // Three photos select row 2, because rows are indexed by photo count minus one, as the
        // last test checks. The editor starts on that row's first layout.
        assertEquals(EditorState.categoryIds[2][0], EditorState.lastIndex);
        // That first id is below 256, the split the last test uses between square and free
        // layouts.
        assertTrue(EditorState.collageView instanceof SquareCollageView);
        assertEquals(3, EditorState.collageView.getImageListSize());
        // preset 3: two cells on the left, one on the right
        assertEquals(Color.RED, colorAt(0.25f, 0.25f));
        assertEquals(Color.GREEN, colorAt(0.25f, 0.75f));
        // The right cell spans the full height, so its centre is at (0.75, 0.5).
        assertEquals(Color.BLUE, colorAt(0.75f, 0.5f));
    }

    @Test
    public void anotherLayoutAndAFreeLayoutKeepThePhotos() {
        // Tool 0 lists the layouts of the current row; list position 1 is ids[1].
        panel.select(0);
        idle();
        int[] ids = EditorState.categoryIds[2];
        childList().select(1);
        idle();
        assertEquals(ids[1], EditorState.lastIndex);
        // preset 4: one cell on the left, two on the right
        assertEquals(Color.RED, colorAt(0.25f, 0.5f));
        // Green and blue now share the right half, one above the other.
        assertEquals(Color.GREEN, colorAt(0.75f, 0.25f));
        assertEquals(Color.BLUE, colorAt(0.75f, 0.75f));

        // List position 10 is the free layout. Its id is 256, which falls on the FreeCollageView
        // side of the split.
        childList().select(10);
        idle();
        assertEquals(256, EditorState.lastIndex);
        CollageView free = EditorState.collageView;
        assertTrue(free instanceof FreeCollageView);
        assertEquals(3, free.getImageListSize());
        // In the free layout the three photos sit left to right across the middle.
        assertEquals(Color.RED, colorAt(0.2f, 0.5f));
        assertEquals(Color.GREEN, colorAt(0.5f, 0.5f));
        assertEquals(Color.BLUE, colorAt(0.8f, 0.5f));
    }

    @Test
    public void ratioThreeToTwoResizesTheView() {
        // Tool 1 holds the aspect ratio buttons, and button 1 gives 3:2.
        panel.select(1);
        idle();
        ViewGroup buttons = child().findViewById(R.id.ln_pn_filter_con);
        buttons.getChildAt(1).performClick();
        idle();
        View view = EditorState.collageView.getView();
        // Width divided by height is 1.5, within 0.01.
        assertEquals(1.5f, (float) view.getWidth() / view.getHeight(), 0.01f);
        Bitmap out = EditorState.collageView.renderBitmap(300);
        // The render keeps the ratio: 300 / 1.5 = 200 pixels high.
        assertEquals(200, out.getHeight());

        // The resolution dialog lists the sizes that are saved.
        activity.findViewById(R.id.ib_col_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_resolution));
        idle();
        // Item 1 of the resolution list reads "960 X 640", and a 960 render is 960 / 1.5 = 640
        // high.
        assertEquals("960 X 640", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(1));
        assertEquals(640, EditorState.collageView.renderBitmap(960).getHeight());
    }

    @Test
    public void cornerAndSizeSlidersChangeTheRender() {
        // lineThickness is used as a fraction of the render. A point 0.005 inside it is at the red
        // cell's corner, and x = 0.47 is still red, just left of the middle line.
        float edge = EditorState.lineThickness;
        assertEquals(Color.RED, colorAt(edge + 0.005f, edge + 0.005f));
        assertEquals(Color.RED, colorAt(0.47f, 0.25f));
        // Tool 2 holds the corner and line-size sliders.
        panel.select(2);
        idle();
        ((SeekBar) child().findViewById(R.id.sb_col_shp_corner)).setProgress(100);
        // the rounded corner leaves the cell's corner to the white background
        assertEquals(Color.WHITE, colorAt(edge + 0.005f, edge + 0.005f));
        ((SeekBar) child().findViewById(R.id.sb_col_shp_size)).setProgress(100);
        // wider lines between the cells
        assertEquals(Color.WHITE, colorAt(0.47f, 0.25f));

        // After the sticker tool and back, the border tool opens with its sliders again.
        panel.select(5);
        idle();
        // Back closes the sticker tool opened by select(5). Reopening tool 2 must then build its
        // sliders again.
        activity.onBackPressed();
        idle();
        panel.select(2);
        idle();
        assertNotNull(child().findViewById(R.id.sb_col_shp_corner));
    }

    @Test
    public void cellTapOpensTheCellPanelAndReplacePutsTheNewPhotoThere() throws Exception {
        // A tap on the right, blue cell, which is index 2.
        tapCell(0.75f, 0.5f);
        // The cell tap opens exactly one panel in frame_top.
        assertEquals(1, frameTop().getChildCount());
        // Position 0 of the cell panel starts ImagePickerActivity for a result.
        childList().select(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(UiUtils.modeCollage, pick.intent.getIntExtra(UiUtils.extraTypeKey, 0));
        // The request carries collage mode and the tapped cell's index, 2.
        assertEquals(2, pick.intent.getIntExtra(UiUtils.extraIndexKey, -1));

        // the picker in replace mode: a photo from the gallery, then Next
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // The gallery button starts its own activity for a result, and that result is fed back by
        // hand on the next line.
        picker.findViewById(R.id.ib_ip_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // The gallery returns a yellow photo as the result's data URI.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo("new", Color.YELLOW)));
        picker.findViewById(R.id.btn_ip_next).performClick();
        // Next ends the picker with RESULT_OK. Its result intent is passed to the editor by hand
        // because the test built the picker apart from the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        // Only cell 2 changes: it is yellow, while the top left is still red.
        assertEquals(Color.YELLOW, colorAt(0.75f, 0.5f));
        assertEquals(Color.RED, colorAt(0.25f, 0.25f));
    }

    @Test
    public void cellEffectsResultReachesThatCell() {
        // A tap on the top-left, red cell, which is index 0.
        tapCell(0.25f, 0.25f);
        // Position 1 starts EffectActivity.
        childList().select(1);
        ShadowActivity.IntentForResult effect = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EffectActivity.class.getName(), effect.intent.getComponent().getClassName());
        MyApplication app = (MyApplication) activity.getApplication();
        // The cell's picture goes to EffectActivity through MyApplication, not the intent, so the
        // bitmap taken there is the red photo.
        assertEquals(Color.RED, app.takeBitmap(false, false).getPixel(0, 0));

        // what EffectActivity hands back on Save: the picture through MyApplication, the index echoed
        Bitmap edited = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.MAGENTA);
        // The edited picture comes back the same way, and the result only echoes the cell index
        // from the request.
        app.setBitmap(edited, true, true);
        shadowOf(activity).receiveResult(effect.intent, Activity.RESULT_OK,
                new Intent().putExtra(UiUtils.extraIndexKey, effect.intent.getIntExtra(UiUtils.extraIndexKey, -1)));
        idle();
        assertEquals(Color.MAGENTA, colorAt(0.25f, 0.25f));
        // The neighbouring cell below is left unchanged.
        assertEquals(Color.GREEN, colorAt(0.25f, 0.75f));
    }

    @Test
    public void saveWritesAnImageAndOpensSaveActivity() throws Exception {
        // Registers InstaEditorTest.MediaFiles under the MediaStore authority, so the save has a
        // provider to write into.
        Robolectric.setupContentProvider(InstaEditorTest.MediaFiles.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.ib_col_save).performClick();
        ShadowActivity.IntentForResult saved = null;
        // Polls up to 100 times, sleeping 20 ms and idling the looper each round, until the save
        // has started an activity.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            idle();
            saved = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(saved);
        assertEquals(SaveActivity.class.getName(), saved.intent.getComponent().getClassName());
        // The saved image is read back through the Uri the save put in the intent's data.
        Bitmap image = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(saved.intent.getData()));
        // The saved width equals UiUtils.screenHeight.
        assertEquals(UiUtils.screenHeight, image.getWidth());
        // Three quarters across at mid height is the right cell, which holds the blue photo.
        assertEquals(Color.BLUE, image.getPixel(image.getWidth() * 3 / 4, image.getHeight() / 2));
    }

    @Test
    public void backClosesAnOpenToolBeforeTheExitDialog() {
        panel.select(1);
        idle();
        // The first back only closes the open ratio tool and shows no dialog.
        activity.onBackPressed();
        idle();
        assertEquals(0, frameTop().getChildCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        // The second back shows the exit dialog, and the activity stays open while the dialog
        // waits.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    /**
     * Each row of categoryIds offers distinct layouts of as many cells as the row's photo count.
     */
    @Test
    public void everyOfferedLayoutHoldsItsRowsPhotoCount() {
        // Row r of categoryIds lists layouts for r + 1 photos; for example, every id in row 2 must
        // build a layout with 3 cells.
        for (int row = 0; row < EditorState.categoryIds.length; row++) {
            Set<Integer> seen = new HashSet<>();
            for (int id : EditorState.categoryIds[row]) {
                // add returns false for a duplicate, so a repeated id fails with its value in the
                // message.
                assertTrue("repeated " + id, seen.add(id));
                // Ids below 256 build as square layouts; all others build as free layouts.
                CollageView view = id < 256 ? new SquareCollageView(activity) : new FreeCollageView(activity);
                view.setGridNumber(id);
                assertEquals("layout " + id, row + 1, view.getImageListSize());
            }
        }
    }
}
