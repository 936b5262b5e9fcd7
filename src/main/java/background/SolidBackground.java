/*
 * A named solid colour that keeps a colour resource id and resolves it through a stored Context
 * when asked; the constructor is package-private, so instances come from within this package.
 */
package background;

import android.content.Context;

import androidx.core.content.ContextCompat;

import model.BgValue;

public class SolidBackground implements BgValue {
    private String name;
    private int color = 0;
    private int colorResId = 0;
    private Context context;

    SolidBackground() {
    }

    @Override
    public String getName() {
        return name;
    }

    public int resolveColor() {
        // A resource id of 0 counts as unset and gives the color field instead, which starts at 0.
        // Otherwise the context must be set first.
        return colorResId != 0 ? ContextCompat.getColor(context, colorResId) : color;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }
}
