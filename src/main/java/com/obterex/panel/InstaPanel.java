/*
 * Top-level editing menu over a PhotoView. setupPanel fills six icon-and-label items, and select
 * either mounts a sub-panel in topFrame or hands control to EffectActivity or the activity's
 * sticker and text tools. At most one sub-panel is mounted at a time. Choosing another item
 * releases and unmounts the current one, and selectedIndex blocks reselecting the open item. The
 * background sub-panel calls back into applyOption, which opens a blur slider, toggles a drop
 * shadow, or applies a tilted, shrunk preset. setupPanel, setBitmap and
 * setIOnBackStateChangeListener need to run before those paths, because they use canvasView,
 * sourceBitmap and backListener.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import views.PhotoView;
import com.obterex.activity.EditActivity;
import com.obterex.activity.EffectActivity;
import com.obterex.pipphotoeditor.MyApplication;
import com.obterex.pipphotoeditor.R;
import listeners.BackStateChangeListener;
import listeners.OnCompleteListener;
import common.OnReadyListener;
import imaging.BlurUtils;
import app.ads.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class InstaPanel extends ListPanel<Integer[]> {
    private PhotoView canvasView;
    private BlurPanel blurPanel;
    private FrameLayout topFrame;

    private Bitmap sourceBitmap;
    /**
     * Starts at 15, the same radius setBitmap uses. The blur slider updates it.
     */
    private float blurRadius = 15f;
    /**
     * Tracks whether applyOption case 1 last added the shadow, so the next toggle can undo it.
     */
    private boolean shadowEnabled = false;

    private BasePanel currentPanel = null;
    private BackStateChangeListener backListener;

    /**
     * Paired by index with iconIds. setupPanel walks labelIds.length entries of both arrays, so
     * the two must be the same length.
     */
    private int[] labelIds = {
            R.string.et_adjust,
            R.string.et_bg,
            R.string.et_effect,
            R.string.et_frame,
            R.string.et_sticker,
            R.string.cl_text
    };

    private int[] iconIds = {
            R.drawable.ic_adjust,
            R.drawable.ic_background,
            R.drawable.ic_effects,
            R.drawable.ic_frame,
            R.drawable.ic_sticker,
            R.drawable.ic_text
    };

    // index of the selected menu item, -1 when none
    private int selectedIndex = -1;

    public InstaPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Positions come from BackgroundPanel2's applyBackground. Any position outside 0 to 3 does
     * nothing.
     */
    private void applyOption(int position) {
        switch (position) {
            case 0:
                // The blur panel reads its start value from blurRadius. Applying it detaches the
                // panel and nulls the field, so handleBack stops sending back presses to it.
                blurPanel = new BlurPanel((Activity) getContext()) {
                    @Override
                    float getBlurValue() {
                        return blurRadius;
                    }


                    @Override
                    void applyBlur() {
                        InstaPanel.this.removeView(blurPanel);
                        blurPanel = null;
                    }

                    @Override
                    void setBlurValue(final float value) {
                        Log.e("Blur", "set Blur Value");
                        // Posted to the view's queue, so the blur runs later on the UI thread. It
                        // always blurs the unblurred sourceBitmap, so successive radii do not
                        // stack, and blurRadius changes only after the blur succeeds.
                        canvasView.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = blurBitmap(sourceBitmap, value);
                                blurRadius = value;
                                canvasView.setSquareBackground(bitmap);
                            }
                        });
                    }
                };
                // Added hidden and then refreshed, the same sequence select uses for sub-panels.
                // The back state is reported as false while it is open.
                blurPanel.init((Activity) getContext(), blurRadius);
                addView(blurPanel);
                blurPanel.setVisibility(GONE);
                blurPanel.refresh();
                backListener.onBackStateChanged(false);
                break;
            case 1:
                // 0.99 and 1.010101 are near reciprocals, so toggling twice restores the scale:
                // 0.99 × 1.010101 ≈ 1.0000.
                if (shadowEnabled) {
                    canvasView.setShadow(0);
                    canvasView.scaleBy(1.010101f);
                    canvasView.postInvalidate();
                    shadowEnabled = false;
                } else {
                    canvasView.setShadow(15);
                    canvasView.scaleBy(0.99f);
                    canvasView.postInvalidate();
                    shadowEnabled = true;
                }
                break;
            case 2:
                // Deferred until the view is ready. Setting shadowEnabled means the next case 1
                // toggle removes this shadow.
                canvasView.runWhenReady(new OnReadyListener() {
                    @Override
                    public void onReady() {
                        canvasView.setShadow(15);
                        shadowEnabled = true;
                        canvasView.setRotateDegree(10);
                        canvasView.scaleBy(0.85f);
                    }
                });

                break;
            case 3:
                // Same as case 2, plus a fresh radius-15 blur of the source as the square
                // background.
                canvasView.runWhenReady(new OnReadyListener() {
                    @Override
                    public void onReady() {
                        canvasView.setShadow(15);
                        shadowEnabled = true;
                        canvasView.setSquareBackground(blurBitmap(sourceBitmap, 15f));
                        canvasView.setRotateDegree(10);
                        canvasView.scaleBy(0.85f);
                    }
                });

                break;
        }
    }

    /**
     * Synchronized on this panel. The radius is truncated to an int before blurring, so 15.7
     * becomes 15.
     */
    public synchronized Bitmap blurBitmap(Bitmap bitmap, float radius) {

        Log.e("Blur --- ", "" + radius);

        return BlurUtils.blur(bitmap, (int) radius);
    }

    /**
     * Builds one [icon, label] pair per menu entry. It then gives topFrame a bottom padding of a
     * tenth of the screen height; for example, 1920 gives 192 px.
     */
    public void setupPanel(Activity activity, PhotoView canvasView) {

        this.canvasView = canvasView;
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
        // An open blur panel takes the back press first.
        if (blurPanel != null) {
            blurPanel.handleBack();
            return true;
        }
        if (currentPanel == null) return false;

        // The mounted sub-panel gets the next chance to consume the press.
        boolean handled = currentPanel.handleBack();
        if (handled) return true;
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

        // ignore repeated selection for same item (prevents removing/readding same panel)
        if (selectedIndex == position) return;
        // Stored before the switch. Paths that leave nothing mounted set it back to -1, so the
        // same item can be chosen again.
        selectedIndex = position;
        Log.e("selectedIndex", String.valueOf(position));

        // Stays null when the context is not an Activity.
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        // The previous sub-panel is released and unmounted before the new one is built, so only
        // one lives in topFrame.
        if (currentPanel != null && topFrame != null) {
            currentPanel.release();
            topFrame.removeView(currentPanel);
            currentPanel = null;
        }

        switch (position) {
            case 0:  // adjust


                currentPanel = TransformPanel.show(activity, canvasView);
                topFrame.addView(currentPanel);
                break;

            case 1: //background
                // The background sub-panel's item positions are routed to applyOption.
                BackgroundPanel2 backgroundPanel = new BackgroundPanel2(activity) {
                    @Override
                    void applyBackground(int position) {
                        applyOption(position);
                    }
                };
                currentPanel = backgroundPanel;
                backgroundPanel.init(activity, canvasView);
                topFrame.addView(backgroundPanel);
                break;

            case 2: //effects

                ((MyApplication) activity.getApplication()).setBitmap(canvasView.getBitmap(), true, true);
                // Hands the current bitmap to the application object and opens EffectActivity.
                // Nothing is mounted, so the selection is cleared and the menu hidden.
                UiUtils.startPickActivity(activity,new Intent(activity, EffectActivity.class));
                selectedIndex = -1;
                hide();

                break;

            case 3: //frames
                // List position 0 means no border, so positions map to border ids minus one:
                // position 0 gives -1, and position 5 gives 4.
                BorderPanel borderPanel = new BorderPanel(activity) {
                    @Override
                    int getSelected() {
                        return canvasView.getFrameId();
                    }

                    @Override
                    public void select(int position) {
                        canvasView.setCustomBorderId(position - 1);
                    }
                };
                currentPanel = borderPanel;
                topFrame.addView(borderPanel);
                break;

            case 4: // Stickers
                // Sticker and text return early, skipping the shared tail below because no
                // sub-panel was mounted.
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                hide();
                ((EditActivity) activity).openStickerTool();
                return;

            case 5: // Text
                selectedIndex = -1;
                backListener.onBackStateChanged(false);
                hide();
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

    /**
     * Keeps the unblurred source for later slider blurs and shows a radius-15 blur of it straight
     * away.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        canvasView.setSquareBackground(blurBitmap(bitmap, 15f));
    }

    /**
     * Needed before select or handleBack, since both call it without a null check.
     */
    public void setIOnBackStateChangeListener(BackStateChangeListener listener) {
        this.backListener = listener;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    public void release() {

    }
}
