/*
 * Holds a two-colour gradient description and turns it into a new GradientDrawable each time
 * createDrawable is called. Linear, sweep and radial types each arrange the two colours
 * differently before the drawable is built.
 */
package background;

import android.graphics.drawable.GradientDrawable;

import model.BgValue;

public class GradientBackground implements BgValue {
    private String name = "";
    /**
     * Defaults to two zero (fully transparent) colours. Sweep and radial drawing read indices 0
     * and 1, so any array passed to setColors needs at least two entries.
     */
    private int[] colors = new int[2];
    private GradientDrawable.Orientation styleOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;

    public GradientBackground() {

    }

    @Override
    public String getName() {
        return name;
    }

    public GradientDrawable.Orientation getStyleOrientation() {
        return styleOrientation;
    }

    public GradientDrawable createDrawable() {

        GradientDrawable res = new GradientDrawable(orientation, colors);
        // A sweep repeats the start colour at the end, so the colour circle closes without a hard
        // edge where it meets itself.
        if (this.gradientType == GradientDrawable.SWEEP_GRADIENT) {
            res = new GradientDrawable(orientation, new int[]{colors[0], colors[1], colors[0]});
        }
        if (this.gradientType == GradientDrawable.RADIAL_GRADIENT) {
            // The colours are reversed, so for a radial gradient the end colour sits at the centre
            // and the start colour at the rim. The radius is a fixed 360 pixels whatever the
            // bounds of the drawable.
            res = new GradientDrawable(orientation, new int[]{colors[1], colors[0]});
            res.setGradientRadius(360);
        }
        res.setGradientType(gradientType);
        return res;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setStyleOrientation(GradientDrawable.Orientation styleOrientation) {
        this.styleOrientation = styleOrientation;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }
}
