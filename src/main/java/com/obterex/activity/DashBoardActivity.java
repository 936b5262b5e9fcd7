package com.obterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ads.AdManager;
import app.ads.UiUtils;

import com.obterex.pipphotoeditor.R;

/**
 * Home screen: each editor starts from the photo picker in its mode; also more apps and rating.
 */
public class DashBoardActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        AdManager.Companion.loadInterstitial(this);
    }

    /**
     * Bound by android:onClick in activity_dashboard.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_db_pip) {
            openPicker(UiUtils.modePip);
        } else if (view.getId() == R.id.tv_db_collage) {
            openPicker(UiUtils.modeCollage);
        } else if (view.getId() == R.id.tv_db_square) {
            openPicker(UiUtils.modeInsta);
        } else if (view.getId() == R.id.tv_db_more_apps) {
            startActivity(new Intent(this, MoreAppsActivity.class));
        } else if (view.getId() == R.id.tv_db_rate) {
            UiUtils.rateApp(this);
        }
    }

    // The picker's type extra picks the editor its photos go to.
    private void openPicker(int type) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(UiUtils.extraTypeKey, type);
        UiUtils.startPickActivity(this, intent);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
