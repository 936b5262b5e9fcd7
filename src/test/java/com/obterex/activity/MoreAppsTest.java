/*
 * Robolectric tests of the more-apps screen, fed through a remote config file. Each test calls
 * start, which writes a JSON object holding "more_apps" to a temporary file, points the
 * RemoteConfigService file property at it, builds the activity and drains the main looper. The
 * @After hook clears the property so no later test reads this test's file. One test fakes an
 * installed, launchable package and checks both the list's labels and what a tap starts for each
 * row. The other test checks an empty value and a truncated JSON array.
 */
package com.obterex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterex.pipphotoeditor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import remoteconfig.RemoteConfigService;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearConfig() {
        // The property is process-wide, so without this the next test class could load a file the
        // rule has already deleted.
        System.clearProperty(RemoteConfigService.FILE_PROPERTY);
    }

    /**
     * The property is set before the activity is built, so the file is in place when the activity
     * is created. Callers pass the array's toString(), so "more_apps" holds a JSON string
     * containing JSON rather than a nested array.
     */
    private MoreAppsActivity start(Object moreApps) throws Exception {
        File config = folder.newFile();
        Files.write(config.toPath(), new JSONObject().put("more_apps", moreApps).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(RemoteConfigService.FILE_PROPERTY, config.getPath());
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // Runs the work posted during setup so the list is filled before the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds one list entry with an empty icon and a description derived from the name, so
     * "Missing" yields "Missing desc" as checked below.
     */
    private static JSONObject app(String name, String pkg) throws Exception {
        return new JSONObject().put("appIcon", "").put("appName", name).put("appDesc", name + " desc").put("package", pkg);
    }

    @Test
    public void listsAppsAndOpensOrInstallsOnTap() throws Exception {
        // Registers the package together with a MAIN/LAUNCHER activity, so a launch intent for it
        // resolves; "com.example.missing" gets neither and counts as not installed.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        packages.installPackage(installed);
        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        MoreAppsActivity activity = start(new JSONArray()
                .put(app("Installed", "com.example.installed"))
                .put(app("Missing", "com.example.missing")).toString());
        RecyclerView list = activity.findViewById(R.id.moreAppsRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Installed", ((TextView) first.itemView.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Missing desc", ((TextView) second.itemView.findViewById(R.id.tvAppDesc)).getText().toString());
        // The installed row's button reads the "open" string and the missing row's reads
        // "install".
        assertEquals(activity.getString(R.string.open), ((TextView) first.itemView.findViewById(R.id.btnInstall)).getText());
        assertEquals(activity.getString(R.string.install), ((TextView) second.itemView.findViewById(R.id.btnInstall)).getText());

        first.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, opened.getComponent());

        second.itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.missing"), store.getData());
    }

    @Test
    public void emptyConfigClosesAndMalformedLeavesNoList() throws Exception {
        // An empty value closes the screen; a cut-off array keeps it open but never attaches an
        // adapter.
        assertTrue(start("").isFinishing());

        MoreAppsActivity malformed = start("[{\"appName\":");
        assertFalse(malformed.isFinishing());
        assertNull(((RecyclerView) malformed.findViewById(R.id.moreAppsRecycler)).getAdapter());
    }
}
