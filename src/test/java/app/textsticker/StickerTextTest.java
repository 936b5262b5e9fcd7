/*
 * Drives the editor's text and sticker tools on a 120x90 blue photo opened by
 * InstaEditorTest.openEditor, under Robolectric with native graphics and a fixed screen size.
 * Tests open a tool by clicking its entry in the tool list and confirm with the apply button. They
 * then inspect the children of the static FragmentHelper.stickerLayer, which setUp checks is the
 * sticker_topView inside this activity's sizeView. After each action, idle lets posted work and
 * fragment changes run before the next check.
 */
package app.textsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.obterex.activity.InstaActivity;
import com.obterex.activity.InstaEditorTest;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StickerTextTest {
    private InstaActivity activity;
    private InstaSizeView sizeView;
    private RelativeLayout layer;

    @Before
    public void setUp() throws Exception {
        // selectedSticker is static, so it is cleared to keep a sticker from an earlier test in
        // the same process out of this one.
        FragmentHelper.selectedSticker = null;
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A single colour, so anything drawn over the centre changes the rendered pixel there.
        photo.eraseColor(Color.BLUE);
        activity = InstaEditorTest.openEditor(photo);
        sizeView = activity.findViewById(R.id.sizeView);
        layer = FragmentHelper.stickerLayer;
        // assertSame proves the static layer belongs to this activity's view, not to an activity
        // from an earlier test.
        assertSame(sizeView.findViewById(R.id.sticker_topView), layer);
    }

    private static void idle() {
        // The main looper is paused under Robolectric. idleFor runs the tasks due within the next
        // 100 ms, without which clicks that post their work would not have taken effect yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Taps an item of the editor's tool list (4 = Sticker, 5 = Text).
     */
    private void tool(int position) {
        ((ViewGroup) activity.findViewById(R.id.panel_edmenu).findViewById(R.id.ln_panel_list)).getChildAt(position).performClick();
        idle();
    }

    private void apply() {
        activity.findViewById(R.id.ib_tf_apply).performClick();
        idle();
    }

    private void drag(ViewGroup view, float fromX, float fromY, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN, one MOVE and UP at 0, 30 and 50 ms. When the start and end points are the same,
        // this acts as a tap on that spot.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void typedTextIsAddedAndEditingReplacesIt() {
        // Position 5 opens the text tool.
        tool(5);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi");
        apply();
        // The text editor fragment is tagged "text", and applying removes it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("text"));
        assertEquals(1, layer.getChildCount());
        StickerTextView first = (StickerTextView) layer.getChildAt(0);
        assertEquals("Hi", first.getText());

        // Dragged off the centre, then a tap on the active sticker there opens the text editor on it.
        float x = layer.getWidth() * 0.8f, y = layer.getHeight() * 0.75f;
        // A new text sticker starts at the layer's centre, so this drag moves it. On a 400x300
        // layer, for example, it goes from (200,150) to (320,225).
        drag(layer, layer.getWidth() / 2f, layer.getHeight() / 2f, x, y);
        // Dragging alone does not open the editor.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("text"));
        // Same start and end point: a tap on the sticker that was just moved.
        drag(layer, x, y, x, y);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("text"));
        // The editor opens already holding the sticker's text.
        assertEquals("Hi", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.sb_txtcolor)).setProgress(3);
        apply();

        assertEquals(1, layer.getChildCount());
        StickerTextView edited = (StickerTextView) layer.getChildAt(0);
        // Editing puts a new view in place of the old one, but the layer still has one child.
        assertNotSame(first, edited);
        assertEquals("Hi", edited.getText());
        // Progress 3 selects FragmentHelper.colors[3], a colour resource resolved here to compare
        // with the text colour.
        assertEquals(activity.getColor(FragmentHelper.colors[3]), edited.getTextColor());
        // The edited text stays where it was dragged: a touch there takes it.
        assertTrue(edited.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)));
    }

    @Test
    public void emptyTextAddsNoSticker() {
        tool(5);
        // Applying with the text box left empty adds nothing.
        apply();
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void emojiTapAddsImageStickerThatShowsInSavedRender() {
        // Read before any sticker exists, so it can be compared later. (150, 150) is the centre of
        // the 300x300 render.
        int before = sizeView.renderBitmap(300).getPixel(150, 150);
        // Position 4 opens the sticker tool.
        tool(4);
        GridView grid = activity.findViewById(R.id.gv_stickers);
        assertTrue(grid.getAdapter().getCount() > 0);
        // A click at position 0 with a null view acts as a tap on the first emoji.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(1, layer.getChildCount());
        // An emoji sticker is also a StickerTextView, with empty text.
        assertEquals("", ((StickerTextView) layer.getChildAt(0)).getText());

        // The sticker lands on the centre of the saved render, so that pixel no longer matches the
        // plain photo.
        assertNotEquals(before, sizeView.renderBitmap(300).getPixel(150, 150));
    }
}
