// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
