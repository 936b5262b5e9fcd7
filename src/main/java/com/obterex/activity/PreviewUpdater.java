/*
 * Posted to the UI thread by SaveActivity, it puts the decoded preview bitmap into the activity's
 * image view.
 */
package com.obterex.activity;

import android.graphics.Bitmap;

class PreviewUpdater implements Runnable {
    final SaveActivity activity;
    final Bitmap bitmap;

    PreviewUpdater(SaveActivity saveActivity, Bitmap bitmap) {
        this.activity = saveActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.savedImageView.setImageBitmap(bitmap);
    }
}
