/*
 * Runs the collage editor's menu. A tap in select either opens a child tool in frame_top or hands
 * off to the activity's sticker and text tools, and showCell opens a two-action child for one
 * photo. Only one child is open at a time, because open releases and removes the previous one
 * first. selectedIndex blocks reopening the same item; it is reset in the completion handleBack
 * sets, in showCell, and for the sticker and text items. backListener hears false on each open and
 * true when back starts closing a child.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obterex.activity.EditActivity;
import com.obterex.activity.EffectActivity;
import com.obterex.activity.GridActivity;
import com.obterex.activity.ImagePickerActivity;
import com.obterex.collage.BaseCollageView;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.EditorState;
import app.ads.UiUtils;
import background.BackgroundCatalog;
import background.SolidBackground;
import listeners.BackStateChangeListener;
import listeners.OnBgChangedListener;
import listeners.OnCompleteListener;
import model.BgValue;

/**
 * Top-level menu of the collage editor: Layout, Ratio, Border, Background, Frame, Sticker and
 * Text, in the order of labelIds and iconIds; showCell opens the actions of one cell.
 */
public class CollagePanel extends ListPanel<Integer[]> {
    private FrameLayout topFrame;
    /**
     * The single open child, null when none; handleBack forwards to it first.
     */
    private BasePanel currentPanel = null;
    /**
     * Must be set before any child opens, because open and handleBack call it without a null
     * check.
     */
    private BackStateChangeListener backListener;

    /**
     * Read in step with iconIds: entry i of each makes menu item i, and the cases in select follow
     * this order.
     */
    private int[] labelIds = {
            R.string.cl_layout,
            R.string.cl_ratio,
            R.string.cl_border,
            R.string.et_bg,
            R.string.et_frame,
            R.string.et_sticker,
            R.string.cl_text
    };

    private int[] iconIds = {
            R.drawable.ic_mode,
            R.drawable.ic_mode_square,
            R.drawable.ic_bg_shadow,
            R.drawable.ic_background,
            R.drawable.ic_frame,
            R.drawable.ic_sticker,
            R.drawable.ic_text
    };

    // index of the selected menu item, -1 when none
    private int selectedIndex = -1;

    public CollagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer[]> items = new ArrayList<>();
        for (int i = 0; i < labelIds.length; i++) {
            items.add(new Integer[]{iconIds[i], labelIds[i]});
        }
        // The context must be an Activity, or this cast throws.
        setItems((Activity) context, items);
        topFrame = (FrameLayout) findViewById(R.id.frame_top);
        topFrame.setPadding(0, 0, 0, UiUtils.screenHeight / 10);
    }

    public void setIOnBackStateChangeListener(BackStateChangeListener listener) {
        this.backListener = listener;
    }

    /**
     * Puts a child tool in frame_top in place of the one open.
     */
    private void open(BasePanel panel) {
        if (currentPanel != null) {
            // The old child is released before it leaves the frame.
            currentPanel.release();
            topFrame.removeView(currentPanel);
        }
        currentPanel = panel;
        topFrame.addView(panel);
        // Set GONE first so refresh fades in from alpha 0; a new view is VISIBLE at alpha 1, and
        // refresh would otherwise fade from 1 to 1.
        panel.setVisibility(GONE);
        panel.refresh();
        backListener.onBackStateChanged(false);
    }

    @Override
    public boolean handleBack() {
        // With nothing open, back is left to the caller; a child that consumes back itself stays
        // open.
        if (currentPanel == null) return false;
        if (currentPanel.handleBack()) return true;
        backListener.onBackStateChanged(true);
        // The clean-up that clears selectedIndex and drops the child is attached to the child,
        // then hide() is called on this panel.
        currentPanel.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                selectedIndex = -1;
                topFrame.removeView(currentPanel);
                currentPanel = null;
            }
        });
        hide();
        return true;
    }

    @Override
    public void select(int position) {
        // A second tap on the open item does nothing until selectedIndex returns to -1.
        if (selectedIndex == position) return;
        selectedIndex = position;
        final Activity activity = (Activity) getContext();

        switch (position) {
            case 0: // layout: the templates for the number of photos
                // The row of layout indices for the current photo count; thumbnail i stands for
                // layout ids[i] in the child's select.
                final int[] ids = EditorState.categoryIds[EditorState.countImages()];
                ListPanel<Bitmap> layoutPanel = new ListPanel<Bitmap>(activity) {
                    @Override
                    public void select(int position) {
                        ((GridActivity) activity).setGridMode(ids[position]);
                    }

                    @Override
                    public boolean isTopLevel() {
                        return true;
                    }
                };
                List<Bitmap> thumbs = new ArrayList<>();
                int current = -1;
                for (int i = 0; i < ids.length; i++) {
                    // Thumbnails are a tenth of the screen height, the same as the bottom padding
                    // set on frame_top.
                    thumbs.add(BaseCollageView.layoutThumbnail(activity, ids[i], UiUtils.screenHeight / 10));
                    // current stays -1 when the layout last used is not in this row.
                    if (ids[i] == EditorState.lastIndex) current = i;
                }
                layoutPanel.setItems(activity, thumbs);
                layoutPanel.highlight(current);
                open(layoutPanel);
                break;

            case 1: // ratio
                open(CropRatioPanel.show(activity));
                break;

            case 2: // border: size, shadow, corner
                open(ShapeStylePanel.show(activity));
                break;

            case 3: // background
                BackgroundPanel backgroundPanel = new BackgroundPanel(activity, BackgroundCatalog.TYPE_SOLID);
                backgroundPanel.setOnBgChangedListener(new OnBgChangedListener() {
                    @Override
                    public void onBgClosed(int type) {
                        // Closing the background tool takes the same path as back.
                        handleBack();
                    }

                    @Override
                    public void onBgHueChanged(int type, float hue) {
                    }

                    @Override
                    public void onBgChanged(int type, BgValue value) {
                        // The panel is built with TYPE_SOLID, so each value is cast to
                        // SolidBackground; any other kind would throw ClassCastException.
                        EditorState.collageView.setSquareBackground(new ColorDrawable(((SolidBackground) value).resolveColor()));
                    }

                    @Override
                    public void onBgSelected(int type, BgValue value) {
                    }
                });
                open(backgroundPanel);
                break;

            case 4: // frame
                open(new BorderPanel(activity) {
                    @Override
                    int getSelected() {
                        return EditorState.customBorderId;
                    }

                    @Override
                    public void select(int position) {
                        // Position 0 gives border id -1, and positions 1 to 33 give ids 0 to 32.
                        EditorState.collageView.setCustomBorderId(position - 1);
                    }
                });
                break;

            case 5: // sticker
                // Sticker and text open no child, so selectedIndex is reset at once and the item
                // can be tapped again; the activity must be an EditActivity.
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                hide();
                ((EditActivity) activity).openStickerTool();
                break;

            case 6: // text
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                hide();
                ((EditActivity) activity).openTextTool();
                break;
        }
    }

    /**
     * The actions of the cell at index: replace its photo through the picker, or hand it to the
     * effects screen; either result comes back to GridActivity.onActivityResult.
     */
    public void showCell(final int index) {
        final Activity activity = (Activity) getContext();
        // Clears the menu's selection so the next menu tap is not swallowed by the guard in
        // select.
        selectedIndex = -1;
        highlight(-1);
        ListPanel<Integer[]> cellPanel = new ListPanel<Integer[]>(activity) {
            @Override
            public void select(int position) {
                // Position 0 replaces the photo and any other position sends it to the effects
                // screen; both pass the cell index.
                if (position == 0) {
                    Intent intent = new Intent(activity, ImagePickerActivity.class);
                    intent.putExtra(UiUtils.extraTypeKey, UiUtils.modeCollage);
                    intent.putExtra(UiUtils.extraIndexKey, index);
                    UiUtils.startPickActivity(activity, intent);
                } else {
                    ((MyApplication) activity.getApplication()).setBitmap(EditorState.thumbBitmaps[index], true, true);
                    // The photo's thumbnail is handed to the application before this screen
                    // starts.
                    Intent intent = new Intent(activity, EffectActivity.class);
                    intent.putExtra(UiUtils.extraIndexKey, index);
                    UiUtils.startPickActivity(activity, intent);
                }
                // Back runs after the launch, so the cell actions close as the picker or effects
                // screen opens.
                CollagePanel.this.handleBack();
            }
        };
        List<Integer[]> items = new ArrayList<>();
        items.add(new Integer[]{R.drawable.ic_add_image, R.string.cl_replace});
        items.add(new Integer[]{R.drawable.ic_effects, R.string.et_effect});
        cellPanel.setItems(activity, items);
        open(cellPanel);
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }
}
