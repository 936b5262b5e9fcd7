/*
 * Supplies an Activity, then receives an error or a result Uri.
 */
package listeners;

import android.app.Activity;
import android.net.Uri;

public interface ExportCallback {
    Activity getActivity();

    void onError();

    void onSuccess(Uri uri);
}
