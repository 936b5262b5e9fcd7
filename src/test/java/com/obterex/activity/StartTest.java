/*
 * Robolectric tests of the splash screen's routing and of the dashboard's buttons and interstitial
 * counting. The splash tests write remote-config JSON to a temporary file named by the
 * "remoteconfig.file" property, launch SplashActivity with an optional "data" extra, and advance
 * the main looper to see what starts next. launchedAt records each launch time so
 * assertTimedNavigation can stop exactly one millisecond short of the 1500 ms delay. Stored values
 * such as the app-open count persist across launches within a test, so the order of launches
 * matters. The dashboard tests click buttons and inspect the started intents, and they count
 * interstitials by scanning ShadowLog.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.ads.UiUtils;

import com.obterex.pipphotoeditor.R;

import helpers.AdPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * With appOpenCount 2, the test below expects two plain launches and an ad on the third, after
     * which the stored count is back to 0.
     */
    private static final String AD_EVERY_THIRD = "{\"ad_on_app_start\":{\"adOnAppStart\":true,\"appOpenCount\":2}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private long launchedAt;

    @After
    public void clearConfig() {
        // Cleared so a later test falls back to its own config instead of a file deleted with this
        // test's folder.
        System.clearProperty("remoteconfig.file");
    }

    private File writeConfig(File file, String json) throws Exception {
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
        return file;
    }

    private SplashActivity launch(String data) {
        Intent intent = new Intent(app, SplashActivity.class);
        // With null, the extra is left off entirely rather than set to an empty value.
        if (data != null) {
            intent.putExtra("data", data);
        }
        // Taken before setup, so the splash's delay starts no earlier than this time.
        launchedAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private void assertStarted(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    // The splash waits 1500 ms from its launch, then opens the dashboard and ends.
    private void assertTimedNavigation(SplashActivity splash) {
        // Idles up to launchedAt + 1499. For example, if setup moved the clock by 10 ms, this
        // idles 1489 ms. Nothing may start yet, and the 1 ms after it crosses the 1500 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launchedAt + 1499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertStarted(DashBoardActivity.class);
        assertTrue(splash.isFinishing());
    }

    // An app-open ad was shown: its dismissal opened the dashboard without waiting.
    private void assertAdThenDashboard(SplashActivity splash) {
        // idle() runs only tasks already due without advancing the clock, so the dashboard must
        // open without the 1500 ms wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(DashBoardActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goToMarketOpensStorePageAndEndsSplash() {
        SplashActivity splash = launch("{\"actionId\":\"goToMarket\",\"package\":\"x.y\"}");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=x.y", store.getDataString());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getRemoteConfigFetchesNewValuesForOneLaunch() throws Exception {
        File config = writeConfig(folder.newFile("config.json"), "{}");
        assertTimedNavigation(launch(null));
        // Enables the ad with count 0 in the file, but the second plain launch still follows the
        // timer.
        writeConfig(config, "{\"ad_on_app_start\":{\"adOnAppStart\":true,\"appOpenCount\":0}}");
        // Without the message the values fetched before stay.
        assertTimedNavigation(launch(null));
        // Only the getRemoteConfig message makes the splash read the new file, so this launch
        // shows the ad. Afterwards the remote-config flag must be unset.
        assertAdThenDashboard(launch("{\"actionId\":\"getRemoteConfig\"}"));
        assertFalse(AdPreferences.Companion.getInstance(app).isRemoteConfigFlagSet());
    }

    @Test
    public void appOpenAdOnThirdLaunchThenDashboard() throws Exception {
        writeConfig(folder.newFile("config.json"), AD_EVERY_THIRD);
        assertTimedNavigation(launch(null));
        assertTimedNavigation(launch(null));
        assertAdThenDashboard(launch(null));
        assertEquals(0, AdPreferences.Companion.getInstance(app).getAppOpenCount());
        assertTimedNavigation(launch(null));
    }

    @Test
    public void malformedDataAndConfigFallThroughToTimedNavigation() throws Exception {
        // "ad_on_app_start" is a string rather than an object, and the data extra is cut-off JSON;
        // both must fall through to the timed path.
        writeConfig(folder.newFile("config.json"), "{\"ad_on_app_start\":\"{adOnAppStart\"}");
        assertTimedNavigation(launch("{actionId"));
        // An object without appOpenCount also leads to plain timed navigation.
        writeConfig(folder.newFile("config2.json"), "{\"ad_on_app_start\":{\"adOnAppStart\":true}}");
        assertTimedNavigation(launch(null));
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Parallel arrays: each picker button must pass the mode at the same index. The default of
        // -1 makes a missing extra fail the comparison.
        int[] pickers = {R.id.tv_db_pip, R.id.tv_db_collage, R.id.tv_db_square};
        int[] types = {UiUtils.modePip, UiUtils.modeCollage, UiUtils.modeInsta};
        for (int i = 0; i < pickers.length; i++) {
            dashboard.findViewById(pickers[i]).performClick();
            Intent picker = shadowOf(app).getNextStartedActivity();
            assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(types[i], picker.getIntExtra(UiUtils.extraTypeKey, -1));
        }
        dashboard.findViewById(R.id.tv_db_more_apps).performClick();
        assertStarted(MoreAppsActivity.class);
        dashboard.findViewById(R.id.tv_db_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // With no app for market:// but a browser, the store's web page for the same package opens.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        dashboard.findViewById(R.id.tv_db_rate).performClick();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialOnEveryThirdNonOkResultWhileOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the dashboard count results as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Tracing the non-OK results: indexes 0, 2 and 4 are the first three, so one ad shows
        // after index 4. Indexes 5, 6 (code 7) and 7 make six, so a second ad shows after index 7.
        // RESULT_OK neither counts nor resets the tally, and any other code counts like a cancel.
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK,
                Activity.RESULT_CANCELED, Activity.RESULT_CANCELED, 7, Activity.RESULT_CANCELED};
        int[] shownAfter = {0, 0, 0, 0, 1, 1, 1, 2};
        for (int i = 0; i < results.length; i++) {
            dashboard.findViewById(R.id.tv_db_square).performClick();
            shadowOf(dashboard).receiveResult(shadowOf(app).getNextStartedActivity(), results[i], null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("after result " + i, shownAfter[i], countShown());
        }
        // Offline results do not count.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 3; i++) {
            dashboard.findViewById(R.id.tv_db_square).performClick();
            shadowOf(dashboard).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, countShown());
    }

    /**
     * Counts debug log lines ending with the full-screen message, which Robolectric collects for
     * the whole test.
     */
    private int countShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG && item.msg.endsWith("Ad showed fullscreen content.")) {
                shown++;
            }
        }
        return shown;
    }
}
