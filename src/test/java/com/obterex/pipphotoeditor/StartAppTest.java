/*
 * Starts the manifest's launcher activity under Robolectric and waits for the activity it opens
 * next. It builds that next activity, draws its decor view into a PNG and checks that it is
 * DashBoardActivity. The fixed w411dp-h891dp qualifiers give the screen a definite size for the
 * picture.
 */
package com.obterex.pipphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obterex.activity.DashBoardActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the manifest's launcher activity, lets the splash go on, prints the screen it
 * reached and writes its picture to target/start-screen.png. Remote config: -Dremoteconfig.file=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartAppTest {

    @Test
    public void launcherReachesDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the launcher through the package manager, so the test follows whichever activity
        // the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the intent's component and built with that same intent,
        // so it receives its launch extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched: " + screen.getClass().getName());

        // The splash goes on by itself (a delay, or an app-open ad): wait up to 10 s for the screen it opens.
        Intent next = null;
        int ms = 0;
        // Polls every 100 ms for up to 10 s. ms is increased once more after a hit, so a screen
        // found on the first poll is reported as 100 ms.
        for (; ms < 10000 && next == null; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        // The started intent is only recorded by Robolectric and not run, so the next activity has
        // to be built and set up by hand.
        screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Drains the tasks the new screen posted while starting, so it is drawn in a settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached: " + screen.getClass().getName() + " (opened within " + ms + " ms)");

        View decor = screen.getWindow().getDecorView();
        // Takes the decor view's size after setup. createBitmap throws if either width or height
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream throws if the
        // target folder does not exist.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: " + png.getAbsolutePath());
        // The class is asserted only after the picture is written, so a wrong screen still leaves
        // its image behind.
        assertEquals(DashBoardActivity.class, screen.getClass());
    }
}
