/*
 * Launch screen that first checks a "data" extra holding JSON: the action "goToMarket" opens a
 * store page and closes the screen, and "getRemoteConfig" sets a stored flag. It then sets up the
 * ads SDK, hands the stored flag to RemoteConfigManager and resets it, and reads "ad_on_app_start"
 * to decide whether to load an app-open ad. Otherwise the dashboard opens either from the ad
 * callbacks or from a post delayed by 1.5 seconds.
 */
package com.obterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import config.RemoteConfigManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obterex.pipphotoeditor.R;

import helpers.AdPreferences;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.UiUtils;

public final class SplashActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can cancel the pending navigation.
     */
    private Handler handler;


    public final void showAppOpenAd() {
        Log.d("ADS", "ADS DATA showOpenAd Method");
        // One holder is shared by the load callback and the full-screen callback, so dismissal can
        // drop the ad.
        Ref.ObjectRef<AppOpenAd> ref = new Ref.ObjectRef<>();
        SplashAdLoadCallback adLoadCallback = new SplashAdLoadCallback(ref, this);

        AdRequest adRequest = (new AdRequest.Builder()).build();
        // Loading is asynchronous; from here on, navigation comes from SplashAdLoadCallback rather
        // than from scheduleNavigation.
        AppOpenAd.load(this.getApplicationContext(), this.getResources().getString(R.string.admob_app_open_ad), adRequest, 1, adLoadCallback);
    }


    public final void scheduleNavigation() {
        this.handler = new Handler(Looper.getMainLooper());
        Handler mainHandler = this.handler;
        // The dashboard opens after 1500 ms unless onDestroy removes this post first.
        mainHandler.postDelayed(() -> {
            goToDashboard();
        }, 1500L);
    }


    public final void goToDashboard() {
        // Called from the delayed post and from the ad callbacks; finishing the splash keeps back
        // from returning here.
        this.startActivity(new Intent(this, DashBoardActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Any failure while reading the extra, such as malformed JSON or a missing actionId, is
        // logged, and startup goes on as usual.
        try {
            Bundle data=getIntent().getExtras();
            if(data!=null){
                final String dataJson=data.getString("data");
                if(!TextUtils.isEmpty(dataJson)){
                    JSONObject jsonObject=new JSONObject(dataJson);
                    if(jsonObject.getString("actionId").contentEquals("goToMarket")){
                        UiUtils.openPlayStore(this,jsonObject.getString("package"));
                        finish();
                        return;
                    }else if(jsonObject.getString("actionId").contentEquals("getRemoteConfig")){
                        AdPreferences adPreferences=AdPreferences.Companion.getInstance(this);
                        if (adPreferences != null) {
                            adPreferences.setRemoteConfigFlag(true);
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        MobileAds.initialize(this);
        List<String> testDeviceIds = CollectionsKt.listOf("YOUR_TEST_DEVICE_ID_1","YOUR_TEST_DEVICE_ID_2");
        RequestConfiguration configuration = (new RequestConfiguration.Builder()).setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        AdPreferences.Companion companion = AdPreferences.Companion;

        boolean remoteConfigFlag=false;
        final AdPreferences adPreferences=companion.getInstance(this);
        if (adPreferences != null) {
            remoteConfigFlag = adPreferences.isRemoteConfigFlagSet();
        }

        // The flag set by a getRemoteConfig launch, this one or an earlier one, is used once: it
        // is passed on and then reset to false.
        RemoteConfigManager.getInstance().setRemoteConfigReady(remoteConfigFlag);
        if(remoteConfigFlag){
            final AdPreferences flagPreferences=companion.getInstance(this);
            if (flagPreferences != null) {
                flagPreferences.setRemoteConfigFlag(false);
            }
        }
        // Expects JSON with adOnAppStart and appOpenCount; an empty or malformed value skips the
        // ad and falls through to the timed navigation.
        String adOnAppStartJson=RemoteConfigManager.getInstance().getString("ad_on_app_start");
        Log.d("ADS", "ADS DATA : " + adOnAppStartJson);
        if(!TextUtils.isEmpty(adOnAppStartJson)){
            Log.d("ADS", "ADS DATA : " + adOnAppStartJson);
            try {
                JSONObject jsonObject=new JSONObject(adOnAppStartJson);
                final boolean adOnAppStart=jsonObject.getBoolean("adOnAppStart");
                Log.d("ADS", "ADS DATA 1 : " + adOnAppStart);
                if(adOnAppStart){
                    // Counts launches since the last app-open ad; with no preferences it counts as
                    // 1.
                    int adAppOpenCount=0;
                    final AdPreferences adPreferences1=companion.getInstance(this);
                    if (adPreferences1 == null) {
                        adAppOpenCount = 1;
                    } else {
                        adAppOpenCount = adPreferences1.getAppOpenCount();
                    }
                    final int appOpenCount=jsonObject.getInt("appOpenCount");
                    Log.d("ADS", "ADS DATA 1 : " + adAppOpenCount+" - "+appOpenCount);
                    // For example, with appOpenCount 3 and a stored count starting at 0, the
                    // stored values 0, 1 and 2 each add one and wait; at 3 the count resets to 0
                    // and the ad loads, so one launch in four shows it.
                    if (adAppOpenCount >= appOpenCount) {
                        final AdPreferences adPreferences2=companion.getInstance(this);
                        if (adPreferences2 != null) {
                            adPreferences2.setAppOpenCount(0);
                        }

                        showAppOpenAd();
                        // Returns without scheduleNavigation, because the ad callbacks open the
                        // dashboard instead.
                        return;
                    }

                    final AdPreferences adPreferences3=companion.getInstance(this);
                    if (adPreferences3 != null) {
                        adPreferences3.setAppOpenCount(adAppOpenCount + 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        scheduleNavigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Handler currentHandler = handler;
        if (currentHandler != null) {
            // Dropping pending posts stops a delayed goToDashboard from starting the dashboard
            // after the splash is gone.
            currentHandler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }



}
