/*
 * Checks HueFilters.applyHue through the ColorMatrix array it leaves behind. 270 degrees gives the
 * same matrix as 180, -1000 gives the same as -180, 90 differs from 180, and 0 leaves the identity
 * matrix.
 */
package app.imageedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.ColorMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Robolectric is needed because ColorMatrix is an Android class.
 */
@RunWith(RobolectricTestRunner.class)
public class HueFiltersTest {
    private static float[] hue(float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        HueFilters.applyHue(matrix, degrees);
        return matrix.getArray();
    }

    @Test
    public void hueIsClampedToHalfTurn() {
        assertArrayEquals(hue(180), hue(270), 0f);
        assertArrayEquals(hue(-180), hue(-1000), 0f);
        assertFalse(Arrays.equals(hue(180), hue(90)));
        assertArrayEquals(new ColorMatrix().getArray(), hue(0), 0f);
    }
}
