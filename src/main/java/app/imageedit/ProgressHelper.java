package app.imageedit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while an editor decodes or saves; one at a time.
 */
public class ProgressHelper {
    private static Dialog dialog;

    public static void show(Activity activity) {
        hide();
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
