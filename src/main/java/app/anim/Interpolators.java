/*
 * Holds shared interpolator instances built once in a static initializer, and a helper that
 * interpolates linearly between two floats.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {
    public static final TimeInterpolator decelerate;
    public static final TimeInterpolator fastOutLinearIn;
    public static final TimeInterpolator fastOutSlowIn;
    public static final TimeInterpolator linearOutSlowIn;

    static {
        // The LinearInterpolator made here is not kept in any field.
        new LinearInterpolator();
        fastOutSlowIn = new FastOutSlowInInterpolator();
        fastOutLinearIn = new FastOutLinearInInterpolator();
        linearOutSlowIn = new LinearOutSlowInInterpolator();
        decelerate = new DecelerateInterpolator();
    }

    public static float lerp(float start, float end, float fraction) {
        // Extrapolates when fraction is outside 0..1; for example lerp(10, 20, 0.25) gives 10 +
        // 0.25 * 10 = 12.5.
        return start + (fraction * (end - start));
    }
}
