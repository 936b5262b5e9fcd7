/*
 * Loads ads for the activities that extend it: a banner goes into the llAdaptiveBannerAd layout,
 * and interstitials are paced by a counter. Each ad call first checks for an active, connected
 * network and does nothing when offline. Subclasses supply getActivity, which onActivityResult
 * passes to the pacing logic whenever a result is not RESULT_OK.
 */
package com.obterex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;

import com.obterex.pipphotoeditor.R;

public abstract class BaseAdActivity extends FragmentActivity {
    /**
     * Counts online calls of maybeShowInterstitial since the last interstitial was shown.
     */
    private int adCounter = 0;

    private boolean isNetworkAvailable() {
        try {
            // Any failure while querying, such as a null service, is caught below and treated as
            // offline.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void showBannerAd(Activity activity) {
        // Dashboard activities get no banner from this method, and the view is looked up in this
        // activity's own layout, not the argument's.
        if (!(activity instanceof DashBoardActivity)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llAdaptiveBannerAd);
            if (isNetworkAvailable()) {
                linearLayout.setVisibility(View.VISIBLE);
                AdManager.Companion.loadBanner(this, linearLayout, null);
            }
        }
    }

    // Shows an interstitial on every third call while online.
    public void maybeShowInterstitial(Activity activity) {
        if (isNetworkAvailable()) {
            // The counter goes 1, then 2, and then 3 exceeds 2, so it resets to 0 and the ad
            // shows.
            int i = this.adCounter + 1;
            this.adCounter = i;
            if (i > 2) {
                this.adCounter = 0;
                showInterstitial(activity);
            }
        }
    }

    public void showInterstitial(Activity activity) {
        if (isNetworkAvailable()) {
            AdManager.Companion.showInterstitialAd(activity, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cancelled or other results count toward an interstitial.
        if (resultCode != Activity.RESULT_OK) {
            maybeShowInterstitial(getActivity());
        }
    }

    protected abstract Activity getActivity();
}
