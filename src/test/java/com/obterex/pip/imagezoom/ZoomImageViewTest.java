/*
 * Runs the ZoomImageView that an InstaSizeView holds, with a 300×200 picture inside a 600×600
 * view. It builds multi-finger MotionEvents by hand to drive both double taps and pinches. The
 * double-tap test checks the zoom steps 1 → 2 → 3 → 1. The pinch test checks that the point under
 * the fingers stays in place, that the scale stays between minZoom and maxZoom during the move,
 * and that a pinch below 1 settles back at 1 after the lift.
 */
package com.obterex.pip.imagezoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obterex.pipphotoeditor.R;
import com.obterex.views.InstaSizeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The zoomable picture as the square editor sets it up (max zoom 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {
    /**
     * img_pic from the size view, looked up again in setUp for each test.
     */
    private ZoomImageView zoom;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        InstaSizeView sizeView = new InstaSizeView(activity, null);
        // The 600×600 size gives the view fixed bounds, so the centre used by every gesture is x =
        // 300, y = 300.
        activity.setContentView(sizeView, new ViewGroup.LayoutParams(600, 600));
        sizeView.setPictureImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        zoom = sizeView.findViewById(R.id.img_pic);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds one event with a pointer per entry in xs, ids 0 to n-1, all at y = 300, and sends it
     * to the zoom view. downTime has to stay the same across one gesture so its events belong
     * together.
     */
    private void touch(long downTime, long time, int action, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // The raw obtain overload is needed to set several pointers with their own ids and
        // coordinates; the simple overload gives only one.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        zoom.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Two short down/up presses at x = 300, 100 ms apart and 30 ms each, then idle to let any zoom
     * animation finish.
     */
    private void doubleTap() {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 300);
        touch(t, t + 30, MotionEvent.ACTION_UP, 300);
        touch(t + 100, t + 100, MotionEvent.ACTION_DOWN, 300);
        touch(t + 100, t + 130, MotionEvent.ACTION_UP, 300);
        idle();
    }

    /**
     * Moves two fingers apart (or together) from the first span to the last, then lifts them;
     * returns the zoom before the lift.
     */
    private float pinch(float... spans) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the shifted index bits, so the event reads as the second
        // finger going down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers sit symmetric around x = 300, so the pinch focus stays at 300. A span of 200
        // puts them at 200 and 400.
        touch(t, t, MotionEvent.ACTION_DOWN, 300 - spans[0] / 2);
        touch(t, t + 10, second, 300 - spans[0] / 2, 300 + spans[0] / 2);
        for (int i = 1; i < spans.length; i++) {
            // Each move comes 20 ms after the last. After every move the scale must stay within
            // minZoom and maxZoom, with 1e-3 of slack.
            touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 300 - spans[i] / 2, 300 + spans[i] / 2);
            assertTrue(zoom.getScale() <= zoom.getMaxZoom() + 1e-3f && zoom.getScale() >= zoom.minZoom - 1e-3f);
        }
        // The scale is read before the lift because lifting can let the view snap back. The
        // below-1 case in the test depends on that difference.
        float held = zoom.getScale();
        float last = spans[spans.length - 1];
        // The last move is at t + 10 + 20·(n−1), so t + 20n + 20 always comes later than it.
        long end = t + 20 * spans.length + 20;
        int lift = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The second finger lifts first, and then the first finger ends the gesture with
        // ACTION_UP.
        touch(t, end, lift, 300 - last / 2, 300 + last / 2);
        touch(t, end + 10, MotionEvent.ACTION_UP, 300 - last / 2);
        idle();
        return held;
    }

    @Test
    public void doubleTapStepsTheZoomAsComputeZoomSays() {
        assertEquals(1f, zoom.getScale(), 1e-3f);
        // max 3, step 1: 1 -> 2 -> 3 (the last step), then back to 1
        doubleTap();
        assertEquals(2f, zoom.getScale(), 1e-3f);
        doubleTap();
        assertEquals(3f, zoom.getScale(), 1e-3f);
        doubleTap();
        assertEquals(1f, zoom.getScale(), 1e-3f);
    }

    @Test
    public void pinchZoomsAroundTheFingersWithinMinAndMaxZoom() {
        // Margins, as PipView gives the picture: the fingers' focus is in the view's own coordinates.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) zoom.getLayoutParams();
        // A 73 px margin offsets the view in its parent. The check below then shows that the focus
        // is handled in the view's own coordinates, not the parent's.
        params.setMargins(73, 73, 0, 0);
        zoom.setLayoutParams(params);
        idle();
        // Maps view point (300, 300) back through the inverse matrix to find the picture point
        // under the fingers.
        float[] under = {300, 300};
        Matrix inverse = new Matrix();
        zoom.getImageViewMatrix().invert(inverse);
        inverse.mapPoints(under);
        pinch(200, 250, 300);
        // After the pinch, that picture point maps forward to within 1 px of 300, so the zoom
        // stayed centred on the fingers.
        zoom.getImageViewMatrix().mapPoints(under);
        assertEquals(300f, under[0], 1f);

        // A span growing to 2500 would go past the maximum, but the scale held during the move
        // stops at 3.
        assertEquals(3f, pinch(200, 300, 500, 900, 1500, 2500), 1e-3f);
        assertEquals(3f, zoom.getScale(), 1e-3f);
        // The currentZoom field agrees with the matrix scale after the lift.
        assertEquals(3f, zoom.currentZoom, 1e-3f);

        // a pinch below 1 is held at minZoom, then zoomed back to 1 when the fingers lift
        assertEquals(zoom.minZoom, pinch(1500, 1000, 600, 400, 250), 1e-3f);
        assertEquals(1f, zoom.getScale(), 1e-3f);
    }
}
