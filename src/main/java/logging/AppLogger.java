package logging;

import android.util.Log;

/** The app's log: one tag for its messages. */
public class AppLogger {
    private static final String TAG = "PipPhotoEditor";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
