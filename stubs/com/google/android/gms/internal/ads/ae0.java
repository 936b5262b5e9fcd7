// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

/** A stand-in ad load: b(callback) reports a loaded stand-in response at once. */
public class ae0 {
    public ae0(Context context, AdRequest adRequest, Object options) {
    }

    @SuppressWarnings("unchecked")
    public void b(AdLoadCallback callback) {
        callback.onAdLoaded(new mw());
    }
}
