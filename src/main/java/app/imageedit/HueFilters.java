/*
 * Builds colour filters that rotate hue by an angle in degrees. The angle is clamped to ±180 and
 * turned into a rotation matrix, which is multiplied after whatever the given ColorMatrix already
 * does.
 */
package app.imageedit;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueFilters {
    public static ColorFilter createHueFilter(float degrees) {
        ColorMatrix colorMatrix = new ColorMatrix();
        applyHue(colorMatrix, degrees);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static void applyHue(ColorMatrix colorMatrix, float degrees) {
        // Clamps the angle and normalises it to -1..1; for example 270 becomes 180 and then 1.0,
        // or π radians, while 90 becomes 0.5, or π/2.
        float clamp = clamp(degrees, 180.0f) / 180.0f;
        float radians = clamp * 3.1415927f;
        // A zero angle leaves the matrix untouched.
        if (radians != 0.0f) {
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            // A 4x5 matrix: the first three rows mix red, green and blue with offsets of zero, and
            // the alpha row passes alpha through unchanged.
            colorMatrix.postConcat(new ColorMatrix(new float[]{(0.787f * cos) + 0.213f + (-0.213f * sin), (-0.715f * cos) + 0.715f + (-0.715f * sin), (0.928f * sin) + (cos * (-0.072f)) + 0.072f, 0.0f, 0.0f, (0.143f * sin) + (cos * (-0.213f)) + 0.213f, (0.28500003f * cos) + 0.715f + (0.14f * sin), (-0.283f * sin) + (cos * (-0.072f)) + 0.072f, 0.0f, 0.0f, (-0.787f * sin) + (cos * (-0.213f)) + 0.213f, (0.715f * sin) + (cos * (-0.715f)) + 0.715f, (0.928f * cos) + 0.072f + (0.072f * sin), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
        }
    }

    /**
     * Clamps value into [-limit, limit]; this assumes limit is not negative.
     */
    protected static float clamp(float value, float limit) {
        // For example, clamp(250, 180) returns 180 and clamp(-30, 180) returns -30.
        return Math.min(limit, Math.max(-limit, value));
    }
}
