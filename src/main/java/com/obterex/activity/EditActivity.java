/*
 * Base for editor screens: the back button opens a save-or-exit prompt, and a popup menu offers a
 * resolution chooser and a rating link, while text, stickers and saving are left to subclasses.
 * The resolution dialog builds size labels from the render ratio, stores the checked index in
 * selectedResolution and parses the width back from the chosen label for saveImage. onCreate sets
 * the opening transition, which closeEditor pairs with its own, and calls
 * UiUtils.initScreenMetrics.
 */
package com.obterex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.ads.UiUtils;

import com.obterex.pipphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class EditActivity extends BaseAdActivity {
    /**
     * Index into the dialog's filtered list, not into widths, so any dropped sizes shift the
     * positions.
     */
    private int selectedResolution = 0;

    public abstract void openTextTool();

    protected abstract void saveImage(int size, boolean exitAfterSave);

    public abstract void openStickerTool();

    // Offers output sizes whose height stays below 3000 and below twice the screen size.
    private void showResolutionDialog(final float ratio) {
        // Reset so each dialog opens on the first entry, matching the checked item passed below.
        this.selectedResolution = 0;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final int[] widths = {512, 960, 1024, 1280, 1920, 2560};
        final int maxSize = UiUtils.screenHeight * 2;
        // Holds labels such as 1280 X 2560, and the Save handler reads the width back from them.
        final List arrayList = new ArrayList();
        for (int i = 0; i < 6; i++) {
            int width = widths[i];
            // ratio is width over height, and the cast truncates as the collage's render does. With
            // ratio 0.5, 1280 gives 2560 and is kept if under maxSize, while 1920 gives 3840 and
            // is dropped.
            int height = (int) (((float) width) / ratio);
            if (height < 3000 && height < maxSize) {
                StringBuilder sb = new StringBuilder();
                sb.append(width);
                sb.append(" X ");
                sb.append(height);
                arrayList.add(sb.toString());
            }
        }
        builder.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), this.selectedResolution, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                EditActivity.this.selectedResolution = which;
            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Splitting on X and trimming turns 1280 X 2560 into 1280; only the width reaches
                // saveImage, with exitAfterSave false.
                int width = Integer.parseInt(((String) arrayList.get(EditActivity.this.selectedResolution)).split("X")[0].trim());
                EditActivity.this.saveImage(width, false);
            }
        });
        builder.setNegativeButton("Cancel", null);
        // Posted with runOnUiThread, so the dialog is shown on the main thread even when this
        // method runs on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    protected void closeEditor() {
        overridePendingTransition(R.anim.end_in, R.anim.end_out);
        finish();
    }

    protected void showExitDialog() {
        new AlertDialog.Builder(this).setMessage("Would you like to save image before exit?").setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Saving from this prompt uses the screen height as the size and asks saveImage to
                // exit afterwards, while Cancel only dismisses.
                EditActivity.this.saveImage(UiUtils.screenHeight, true);
            }
        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                EditActivity.this.closeEditor();
            }
        }).setNeutralButton("Cancel", null).create().show();
    }

    protected void showPopupMenu(View view, final float ratio) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_edit, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_resolution) {
                    EditActivity.this.showResolutionDialog(ratio);
                } else if (menuItem.getItemId() == R.id.menu_review) {
                    UiUtils.rateApp(EditActivity.this.getActivity());
                }
                // Returning true marks every item as handled, including ids that neither branch
                // matches.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never finishes the screen directly and the prompt decides
        // instead.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.start_in, R.anim.start_out);
        UiUtils.initScreenMetrics();
    }
}
