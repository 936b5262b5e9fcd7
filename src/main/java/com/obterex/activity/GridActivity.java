/*
 * Runs the collage editing screen. onCreate builds the collage view through setGridMode, fills its
 * cells from EditorState.thumbBitmaps and wires the top bar buttons. The collage view and the
 * sticker layer live in static fields of EditorState and FragmentHelper, so setGridMode either
 * reuses the current view or swaps it for the other collage type depending on the grid index. The
 * text and sticker tools open as fragments with a tag, and onBackPressed closes those first before
 * it clears selections and hands back handling to the panel. Saving exports through CollageSaver
 * and then either closes the editor or opens SaveActivity.
 */
package com.obterex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.EditorState;
import app.ads.UiUtils;
import app.imageedit.CollageSaver;
import app.textsticker.FragmentHelper;
import app.textsticker.TextStickerFragment;
import app.textsticker.TextStickerFragment2;
import com.obterex.collage.FreeCollageView;
import com.obterex.collage.SquareCollageView;
import com.obterex.panel.CollagePanel;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;

import java.util.Random;

import listener.GridEventListener;
import listeners.BackStateChangeListener;
import listeners.ExportCallback;

public class GridActivity extends EditActivity implements GridEventListener {

    /**
     * Bottom menu panel; its back-state listener enables or disables the top bar, and cell clicks
     * and back presses are routed to it.
     */
    private CollagePanel panel;
    private ImageButton back, save, menu;

    /**
     * Single listener shared by the back, menu and save buttons, which picks the action by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ib_col_back) {
                showExitDialog();
            } else if (v.getId() == R.id.ib_col_menu) {
                showPopupMenu(GridActivity.this.findViewById(R.id.ib_col_menu), EditorState.getAspectRatio());
            } else if (v.getId() == R.id.ib_col_save) {
                // Save exports at screen height and keeps the editor open, so a successful export
                // leads to SaveActivity rather than closing.
                saveImage(UiUtils.screenHeight, false);
            }
        }
    };

    /**
     * Fills cells 0 to n-1, where n is the collage view's own image count, from the matching
     * thumbBitmaps slots; does nothing before a collage view exists.
     */
    private void setCollageImages() {
        if (EditorState.collageView == null) {
            return;
        }
        int n = EditorState.collageView.getImageListSize();
        for (int i = 0; i < n; i++) {
            if (EditorState.collageView != null) {
                EditorState.collageView.setImageAt(EditorState.thumbBitmaps[i], i);
            }
        }
    }

    /**
     * When exitAfterSave is true, a successful export closes the editor; otherwise the exported
     * uri is passed to SaveActivity under request code 100.
     */
    @Override
    protected void saveImage(int size, final boolean exitAfterSave) {
        new CollageSaver(EditorState.collageView).setSize(size).export(new ExportCallback() {
            @Override
            public Activity getActivity() {
                return GridActivity.this;
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity(), "Error occured", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Uri uri) {
                // Exiting closes the editor; saving opens SaveActivity with the exported uri.
                if (exitAfterSave) {
                    closeEditor();
                } else {
                    Intent i = new Intent(getActivity(), SaveActivity.class);
                    i.setData(uri);
                    startActivityForResult(i, 100);
                }
            }
        });
    }

    @Override
    public void onGridSizeChanged(int newSize) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collage);

        EditorState.initLayoutAndAddIcon();
        // Clearing the shared sticker layer makes setGridMode build a fresh one attached to this
        // screen's collage view.
        FragmentHelper.stickerLayer = null;

        showBannerAd(this);

        int idx = EditorState.countImages();
        // The starting grid is the first entry of the categoryIds row picked by the countImages
        // result.
        setGridMode(EditorState.categoryIds[idx][0]);

        panel = (CollagePanel) findViewById(R.id.panel_clmenu);
        panel.setIOnBackStateChangeListener(new BackStateChangeListener() {
            @Override
            public void onBackStateChanged(boolean state) {
                UiUtils.setViewEnabledState(GridActivity.this.findViewById(R.id.top_bar_ac), state);
            }
        });

        // Must run after setGridMode, which is what creates collageView.
        setCollageImages();
        back = (ImageButton) findViewById(R.id.ib_col_back);
        save = (ImageButton) findViewById(R.id.ib_col_save);
        menu = (ImageButton) findViewById(R.id.ib_col_menu);

        UiUtils.setIconTintPrimary(save, R.drawable.ic_save);

        back.setOnClickListener(clickListener);
        save.setOnClickListener(clickListener);
        menu.setOnClickListener(clickListener);
        // nextInt(3) returns 0, 1 or 2, so the interstitial appears on about one launch in three.
        Random random = new Random();
        if (random.nextInt(3) == 0) {
            showInterstitial(this);
        }
    }

    /**
     * Records the index, then rebuilds the collage view when there is none or its type does not
     * match the index range. For example, index 300 while a SquareCollageView is shown replaces it
     * with a FreeCollageView; index 12 with a SquareCollageView already in place only updates the
     * grid number.
     */
    public void setGridMode(int index) {
        EditorState.lastIndex = index;
        RelativeLayout workLayout = (RelativeLayout) findViewById(R.id.rel_colz_work_view);

        // indexes below 256 use the square collage view, the rest the free one
        if (EditorState.collageView == null || (EditorState.lastIndex < 256 && !(EditorState.collageView instanceof SquareCollageView)) ||
                (EditorState.lastIndex >= 256 && !(EditorState.collageView instanceof FreeCollageView))
        ) {
            // The sticker layer is detached from the old view before that view leaves the layout,
            // so it can be re-added to the new one below.
            if (EditorState.collageView != null) {
                if (FragmentHelper.stickerLayer != null) {
                    EditorState.collageView.removeView(FragmentHelper.stickerLayer);
                }
                workLayout.removeView(EditorState.collageView.getView());
            }
            if (EditorState.lastIndex < 256) {
                EditorState.collageView = new SquareCollageView(GridActivity.this);
            } else {
                EditorState.collageView = new FreeCollageView(GridActivity.this);
            }

            // The view is itemSizeSaved wide and itemSize high, centred in the work area.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiUtils.itemSizeSaved, UiUtils.itemSize);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            EditorState.collageView.setLayoutParams(lp);
            workLayout.addView(EditorState.collageView.getView());
            EditorState.collageView.setGridNumber(EditorState.lastIndex);
            EditorState.collageView.setCornerRadius(EditorState.cornerRadius);

            // A square background takes precedence; the top colour is applied only when it is zero
            // or greater.
            if (EditorState.squareBackground != null) {
                EditorState.collageView.setSquareBackground(EditorState.squareBackground);
            } else if (EditorState.backgroundTopColor >= 0) {
                EditorState.collageView.setBackgroundTopColor(EditorState.backgroundTopColor);
            }
            EditorState.collageView.setCustomBorderId(EditorState.customBorderId);

            if (FragmentHelper.stickerLayer != null) {
                EditorState.collageView.addView(FragmentHelper.stickerLayer);
            }
        } else {
            EditorState.collageView.setGridNumber(EditorState.lastIndex);
        }

        // The first call creates the sticker layer with the same size and centring as the collage
        // and puts it inside the collage view.
        if (FragmentHelper.stickerLayer == null) {
            FragmentHelper.stickerLayer = new RelativeLayout(GridActivity.this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    UiUtils.itemSizeSaved, UiUtils.itemSize);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            FragmentHelper.stickerLayer.setLayoutParams(lp);
            EditorState.collageView.addView(FragmentHelper.stickerLayer);
        }
        // Keeps stickers drawn above the grid cells after a rebuild or a grid change.
        FragmentHelper.stickerLayer.bringToFront();
    }

    @Override
    public void onGridCellClick(int index, Point viewCenter) {
        // Cell taps act only while the top bar is visible; the panel opens only for cells that
        // already hold a thumbnail.
        if (findViewById(R.id.top_bar_ac).getVisibility() == View.VISIBLE) {
            EditorState.collageView.setSelectedCell(true, index);
            if (EditorState.thumbBitmaps[index] != null) {
                panel.showCell(index);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UiUtils.requestCodePick && resultCode == Activity.RESULT_OK) {
            // A pick result places the bitmap taken from the application into the cell named by
            // the index extra and marks that cell as selected; a missing index (-1) is ignored.
            int index = data.getIntExtra(UiUtils.extraIndexKey, -1);
            if (index >= 0) {
                EditorState.collageView.setImageAt(((MyApplication) getApplication()).takeBitmap(true, true), index);
                EditorState.selectedFlags[index] = true;
            }
        } else if (requestCode == UiUtils.requestCodeEdit && resultCode == Activity.RESULT_OK) {
            data.getIntExtra(UiUtils.extraIndexKey, -1);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open text or sticker fragment and re-enables the top bar, and stops
        // there.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("text");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            UiUtils.setViewEnabledState(findViewById(R.id.top_bar_ac), true);
            FragmentHelper.clearState();
            panel.showList();
            return;
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("sticker");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                UiUtils.setViewEnabledState(findViewById(R.id.top_bar_ac), true);
                FragmentHelper.clearState();
                panel.showList();
                return;
            }
        }

        //if any selection clear them and exit
        FragmentHelper.clearState();
        if (EditorState.collageView != null)
            EditorState.collageView.setSelectedCell(false, -1);
        if(panel!=null) {
            if (!panel.handleBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches every view from the work area and recycles the shared bitmaps before the
        // activity is destroyed.
        RelativeLayout workLayout = (RelativeLayout) findViewById(R.id.rel_colz_work_view);
        workLayout.removeAllViews();
        EditorState.recycleBitmaps();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void openTextTool() {
        // The "text" and "sticker" tags are the ones onBackPressed looks up to close these tools.
        Fragment p = new TextStickerFragment2();
        getSupportFragmentManager().beginTransaction().add(R.id.rel_content, p, "text").commit();
    }

    @Override
    public void openStickerTool() {
        Fragment p = new TextStickerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.rel_content, p, "sticker").commit();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
