// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // An anchored adaptive banner: the given width in dp, 50 dp per 320 dp of width, between 50 and 90 dp high.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
