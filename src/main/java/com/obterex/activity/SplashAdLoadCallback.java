/*
 * Handles the result of the splash screen's app-open ad request. A failed load goes straight to
 * the dashboard. A loaded ad is stored in the shared holder, given an AdFullScreenCallback that
 * navigates afterwards, and shown over the splash.
 */
package com.obterex.activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Ref;

public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final Ref.ObjectRef<AppOpenAd> holder;
    final SplashActivity activity;

    SplashAdLoadCallback(Ref.ObjectRef<AppOpenAd> holder, SplashActivity activity) {
        super();
        this.holder = holder;
        this.activity = activity;
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.activity.goToDashboard();
    }


    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        this.holder.element = appOpenAd;
        AdFullScreenCallback callback = new AdFullScreenCallback(this.holder, this.activity);
        AppOpenAd loadedAd = this.holder.element;
        if (loadedAd != null) {
            // The callback is attached before show, so a failure to show and a dismissal both
            // reach it.
            loadedAd.setFullScreenContentCallback(callback);
        }

        AppOpenAd adToShow = this.holder.element;
        if (adToShow != null) {
            adToShow.show(this.activity);
        }

    }
}
