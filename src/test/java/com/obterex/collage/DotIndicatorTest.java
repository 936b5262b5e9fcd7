/*
 * Taps a DotIndicator hooked to a three-page ViewPager and checks which page each tap leads to.
 * Going by the assertions, the right third of the indicator moves one page forward, the left third
 * moves one page back, the middle third leaves the page alone, and a forward tap on the last page
 * stays there.
 */
package com.obterex.collage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DotIndicatorTest {
    /**
     * Sends a down and then an up at the given x, with y fixed at 5 and both events stamped with
     * the same time, so the view receives a complete short tap.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, 5, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void tapOnSideThirdMovesThePager() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        DotIndicator indicator = new DotIndicator(context, null);
        indicator.setViewPager(pager);
        // A width of 300 gives thirds of 0–100, 100–200 and 200–300, so x = 250 falls in the right
        // third, 150 in the middle and 50 in the left.
        indicator.layout(0, 0, 300, 20);

        tap(indicator, 250);
        assertEquals(1, pager.getCurrentItem());
        tap(indicator, 250);
        assertEquals(2, pager.getCurrentItem());
        // With pages 0 to 2, a third forward tap from page 2 leaves the pager on 2.
        tap(indicator, 250);
        assertEquals(2, pager.getCurrentItem());
        tap(indicator, 150);
        assertEquals(2, pager.getCurrentItem());
        tap(indicator, 50);
        assertEquals(1, pager.getCurrentItem());
    }
}
