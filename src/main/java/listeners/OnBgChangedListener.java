package listeners;

import model.BgValue;

/**
 * Reports what a BackgroundPanel of one catalog type does.
 */
public interface OnBgChangedListener {
    void onBgClosed(int type);

    void onBgHueChanged(int type, float hue);

    void onBgChanged(int type, BgValue value);

    void onBgSelected(int type, BgValue value);
}
