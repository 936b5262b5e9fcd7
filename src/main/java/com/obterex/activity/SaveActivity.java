/*
 * Shown after an edit is exported, it takes the saved image's URI from the launching Intent and
 * decodes a preview off the main thread. Buttons go home, return to the editor, share to a named
 * app or to any app, set the image as something, or rate the app. When
 * UiUtils.isAndroid11OrLater() is false, the URI's path is wrapped as a FileProvider content URI
 * before any of these use it. A launch with no URI closes the screen at once.
 */
package com.obterex.activity;

import app.ads.ImageUtils;
import app.ads.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obterex.pipphotoeditor.R;

import helpers.Tracker;

import java.io.File;

public class SaveActivity extends BaseAdActivity {
    /**
     * Package-visible so PreviewUpdater can set the preview on it.
     */
    ImageView savedImageView;
    private Uri imageUri;
    private Toast toast;

    /**
     * Runs on the thread started in onCreate, so decoding does not block the UI; nothing is posted
     * back if the screen is already finishing.
     */
    private void loadSavedPreview() {
        final Bitmap bitmap = ImageUtils.getInstance().decodeThumbnail(this, imageUri, 1);
        if (!isFinishing()) {
            runOnUiThread(new PreviewUpdater(this,bitmap));
        }
    }

    private void showAppNotInstalled(String appName) {
        // Cancelling the previous toast keeps repeated taps from queueing a row of messages.
        if (toast != null) {
            toast.cancel();
        }
        // For example, "Facebook" gives "Facebook maybe not installed or disabled".
        toast = Toast.makeText(getActivity(), new StringBuilder().append(appName).append(" maybe not installed or disabled").toString(), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.end_in, R.anim.end_out);
    }


    public void onClick(View view) {
        if (view.getId() == R.id.tv_sv_home) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            // CLEAR_TOP returns to an existing dashboard in the task and finishes the activities
            // above it, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.tv_sv_reedit) {
            finish();
            overridePendingTransition(R.anim.end_in, R.anim.end_out);
        } else {
            // Facebook tries the full app first and falls back to the lite package.
            if (view.getId() == R.id.tv_sv_fb) {
                if (UiUtils.isPackageInstalled(this, "com.facebook.katana")) {
                    UiUtils.shareImage(this, imageUri, "com.facebook.katana");
                } else if (UiUtils.isPackageInstalled(this, "com.facebook.lite")) {
                    UiUtils.shareImage(this, imageUri, "com.facebook.lite");
                } else {
                    showAppNotInstalled("Facebook");
                }
            }
            // These checks are separate ifs, but a view has one id, so at most one branch runs.
            if (view.getId() == R.id.tv_sv_twitter) {
                if (UiUtils.isPackageInstalled(this, "com.twitter.android")) {
                    UiUtils.shareImage(this, imageUri, "com.twitter.android");
                } else {
                    showAppNotInstalled("Twitter");
                }
            }
            if (view.getId() == R.id.tv_sv_insta) {
                if (UiUtils.isPackageInstalled(this, "com.instagram.android")) {
                    UiUtils.shareImage(this, imageUri, "com.instagram.android");
                } else {
                    showAppNotInstalled("Instagram");
                }
            } else if (view.getId() == R.id.tv_sv_whatsapp) {
                if (UiUtils.isPackageInstalled(this, "com.whatsapp")) {
                    UiUtils.shareImage(this, imageUri, "com.whatsapp");
                } else {
                    showAppNotInstalled("WhatsApp");
                }
            } else if (view.getId() == R.id.tv_sv_setas) {
                UiUtils.setImageAs(this, imageUri);
            } else if (view.getId() == R.id.tv_sv_share) {
                // No package is passed here, unlike the app-specific buttons above.
                UiUtils.shareImage(this, imageUri, null);
            }

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.start_in, R.anim.start_out);
        setContentView(R.layout.activity_save);
        savedImageView = ((ImageView) findViewById(R.id.im_saved));
        if (getIntent().getData() != null) {
            showInterstitial(SaveActivity.this);
            imageUri = getIntent().getData();
            if (!UiUtils.isAndroid11OrLater()) {
                // The URI's path is read as a file and exposed through this app's
                // "<package>.provider" authority.
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imageUri.getPath()));
            }
            // The preview is decoded off the main thread; PreviewUpdater then applies it on the UI
            // thread.
            new Thread(() -> SaveActivity.this.loadSavedPreview()).start();

            ImageButton backButton = (ImageButton) findViewById(R.id.ib_sv_back);
            UiUtils.setButtonIcon(backButton, R.drawable.ic_cross, -15461356);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveActivity.this.onBackPressed();
                }
            });
            ImageButton rateButton = (ImageButton) findViewById(R.id.ib_sv_rate_app);
            UiUtils.setButtonIcon(rateButton, R.drawable.ic_rate, -15461356);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiUtils.rateApp(SaveActivity.this);
                }
            });

            backButton.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Recorded only on the path where an image URI is present.
            Tracker.INSTANCE.trackScreen(this);
        } else {
            finish();
        }

    }

    @Override
    protected Activity getActivity() {
        return SaveActivity.this;
    }
}
