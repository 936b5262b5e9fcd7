/*
 * Drives the PIP editor's menu. setupPanel fills seven icon-and-label items. select then either
 * mounts one sub-panel in topFrame, adds a blur slider directly to this panel, or hands control to
 * EffectActivity or the activity's sticker and text tools. Only one sub-panel is mounted at a
 * time, and selectedIndex blocks reselecting the open item. Paths that mount nothing reset
 * selectedIndex to -1. Blur previews are always computed from the unblurred bitmap given to
 * setBitmap. handleBack unwinds in order: the blur panel, then the sub-panel's own back handling,
 * then hiding this menu and unmounting the sub-panel when it completes.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.obterex.activity.EditActivity;
import com.obterex.activity.EffectActivity;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;
import com.obterex.views.PipView;
import listeners.BackStateChangeListener;
import listeners.OnCompleteListener;
import imaging.BlurUtils;
import app.ads.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level menu panel for the PIP (picture-in-picture) editor: PIP, Blur,
 * Background, Effects, Frame, Sticker and Text.
 */
public class PIPPanel extends ListPanel<Integer[]> {

    private PipView pipView;
    private BlurPanel blurPanel;
    private FrameLayout topFrame;

    /**
     * Starts at 15, matching setBitmap's default blur. The blur slider updates it.
     */
    private float blurRadius = 15f;
    private Bitmap sourceBitmap;

    private BasePanel currentPanel = null;
    private BackStateChangeListener backListener;

    /**
     * Paired by index with iconIds. setupPanel reads labelIds.length entries of both arrays, so
     * the two must be the same length.
     */
    private int[] labelIds = {
            R.string.et_pip,
            R.string.pip_blur,
            R.string.et_bg,
            R.string.et_effect,
            R.string.et_frame,
            R.string.et_sticker,
            R.string.cl_text
    };

    private int[] iconIds = {
            R.drawable.ic_pip,
            R.drawable.ic_blur,
            R.drawable.ic_background,
            R.drawable.ic_effects,
            R.drawable.ic_frame,
            R.drawable.ic_sticker,
            R.drawable.ic_text
    };

    // index of the selected menu item, -1 when none
    private int selectedIndex = -1;

    public PIPPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires in the pip view and fills the menu.
     */
    public void setupPanel(Activity activity, PipView view) {
        // Builds [icon, label] pairs in menu order. topFrame gets a bottom padding of a tenth of
        // the screen height.
        this.pipView = view;
        List<Integer[]> items = new ArrayList<>();
        for (int i = 0; i < labelIds.length; i++) {
            Integer[] item = new Integer[2];
            item[0] = iconIds[i];
            item[1] = labelIds[i];
            items.add(item);
        }
        super.setItems(activity, items);
        topFrame = (FrameLayout) findViewById(R.id.frame_top);
        topFrame.setPadding(0, 0, 0, UiUtils.screenHeight / 10);
    }

    @Override
    public boolean handleBack() {
        // An open blur panel takes the back press, and the back state is reported as true.
        if (blurPanel != null) {
            Log.e("!!!","!!!! - 1");
            blurPanel.handleBack();
            backListener.onBackStateChanged(true);
            return true;
        }
        if (currentPanel == null) {
            Log.e("!!!","!!!! - 2");
            return false;
        }
        Log.e("!!!","!!!! - 3");
        // The mounted sub-panel gets the next chance to consume the press.
        boolean handled = currentPanel.handleBack();
        if (handled) return true;

        Log.e("!!!","!!!! - 4");
        backListener.onBackStateChanged(true);
        if (topFrame != null) {
            // Unmounting the sub-panel and resetting selectedIndex wait for the sub-panel's
            // completion callback. If topFrame is null, no callback is registered.
            currentPanel.setOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete() {
                    selectedIndex = -1;
                    topFrame.removeView(currentPanel);
                    currentPanel = null;
                }
            });
        }
        hide();
        return true;
    }

    @Override
    public void select(int position) {
        // ignore repeated selection of same item
        if (selectedIndex == position) return;
        // Stored before the switch. Paths that mount nothing set it back to -1, so the item can be
        // picked again.
        selectedIndex = position;

        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        // The previous sub-panel is released and unmounted before a new one is built.
        if (currentPanel != null && topFrame != null) {
            currentPanel.release();
            topFrame.removeView(currentPanel);
            currentPanel = null;
        }

        switch (position) {
            case 0: // pip


                // The PIP sub-panel comes ready-made from PipPanel.showFor.
                currentPanel = PipPanel.showFor(activity, pipView);
                topFrame.addView(currentPanel);
                break;

            case 1: // blur
                // Blur is added to this panel, not to topFrame. Applying it reports the back state
                // as true, detaches the panel and nulls the field. After opening it, the menu
                // hides and clears its selection, skipping the shared tail.
                blurPanel = new BlurPanel((Activity) getContext()) {
                    @Override
                    float getBlurValue() {
                        return blurRadius;
                    }


                    @Override
                    void applyBlur() {
                        backListener.onBackStateChanged(true);
                        PIPPanel.this.removeView(blurPanel);
                        blurPanel = null;
                    }

                    @Override
                    void setBlurValue(final float value) {
                        Log.e("Blur Value PRE", blurRadius + " " + value);
                        // Posted to pipView's queue, so the blur runs later on the UI thread.
                        // blurRadius changes only after the blur of the source is done.
                        pipView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = blurBitmap(sourceBitmap, value);
                                blurRadius = value;
                                pipView.setSquareBackground(bitmap);
                            }
                        });
                    }
                };
                blurPanel.init((Activity) getContext(), blurRadius);
                addView(blurPanel);
                blurPanel.setVisibility(GONE);
                blurPanel.refresh();
                backListener.onBackStateChanged(false);
                hide();
                selectedIndex = -1;
                return;

            case 2: // background
                // The background sub-panel is wired to pipView before it is mounted.
                BackgroundPanel3 backgroundPanel = new BackgroundPanel3(activity);
                currentPanel = backgroundPanel;
                   backgroundPanel.initPanel(activity, pipView);
                topFrame.addView(backgroundPanel);
                break;

            case 3: // effects

                ((MyApplication) activity.getApplication()).setBitmap(pipView.getBitmap(), true, true);
                // Hands the current bitmap to the application object and opens EffectActivity.
                // Nothing is mounted, so the method returns early.
                UiUtils.startPickActivity(activity,new Intent(activity, EffectActivity.class));
                selectedIndex = -1;
                hide();

                return;

            case 4: // frame
                // List position 0 means no border, so border id = position - 1: position 0 gives
                // -1, and position 3 gives 2.
                BorderPanel borderPanel = new BorderPanel(activity) {
                    @Override
                    int getSelected() {
                            return pipView.getFrameId();
                    }

                    @Override
                    public void select(int position) {
                        pipView.setCustomBorderId(position - 1);
                    }
                };
                currentPanel = borderPanel;
                topFrame.addView(borderPanel);
                break;

            case 5: // sticker
                // Sticker and text close the menu and defer to the activity's tools, returning
                // before the shared tail.
                hide();
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                ((EditActivity) activity).openStickerTool();
                return;

            case 6: // text
                hide();
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                ((EditActivity) activity).openTextTool();
                return;
        }

        // A new sub-panel starts hidden, is refreshed, and the back state is reported as false.
        if (currentPanel != null) {
            currentPanel.setVisibility(GONE);
            currentPanel.refresh();
            backListener.onBackStateChanged(false);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Keeps the unblurred source for the blur slider and shows a radius-15 blur of it at once.
        sourceBitmap = bitmap;
        pipView.setSquareBackground(blurBitmap(bitmap, 15f));
    }

    public void setIOnBackStateChangeListener(BackStateChangeListener listener) {
        this.backListener = listener;
    }

    /**
     * Synchronized on this panel. The radius is truncated to an int, so 15.9 blurs as 15.
     */
    public synchronized Bitmap blurBitmap(Bitmap bitmap, float radius) {
        return BlurUtils.blur(bitmap, (int) radius);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }
}
