/*
 * Reacts to the end of a shown app-open ad on the splash screen. If showing fails or the user
 * dismisses the ad, the splash moves on to the dashboard.
 */
package com.obterex.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Ref;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    final Ref.ObjectRef<AppOpenAd> holder;
    final SplashActivity activity;

    AdFullScreenCallback(Ref.ObjectRef<AppOpenAd> holder, SplashActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        this.activity.goToDashboard();
    }


    @Override
    public void onAdShowedFullScreenContent() {
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        // Clears the holder shared with SplashAdLoadCallback so the finished ad is no longer
        // referenced.
        this.holder.element = null;
        this.activity.goToDashboard();
    }
}
