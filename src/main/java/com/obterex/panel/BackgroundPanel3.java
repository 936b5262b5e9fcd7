/*
 * A top-level list of six background categories whose chosen entry opens a category panel that
 * feeds backgrounds into a photo view. initPanel stores the target view and fills the list with
 * icon and title pairs. select maps a list index to a catalog type and calls showView, which swaps
 * in a new category panel and wires its events to the target. handleBack hides that panel with an
 * animation, then disposes and removes it and shows the list again. Backgrounds reach the target
 * only through the listener built in showView.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import background.BackgroundCatalog;
import background.GradientBackground;
import background.ImageAssetBackground;
import background.SolidBackground;

import views.PhotoView;

import com.obterex.pipphotoeditor.R;

import model.BgValue;
import listeners.OnBgChangedListener;
import listeners.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPanel3 extends ListPanel<Integer[]> {

    private static BackgroundPanel3 instance;

    /**
     * Parallel to titleIds: initPanel pairs the two by index, so both arrays must keep the same
     * length, and their order must match the cases in select.
     */
    private static int[] drawableIds = new int[]{R.drawable.ic_colors,
            R.drawable.ic_gradient, R.drawable.tx_1, R.drawable.tx_2,
            R.drawable.tx_3, R.drawable.tx_4};
    public static int[] titleIds = new int[]{R.string.bg_color,
            R.string.bg_gradient, R.string.bg_material, R.string.bg_deco,
            R.string.bg_texture, R.string.bg_pattern};


    /**
     * The open category panel, or null while the list is showing. showView sets it and the
     * completion callback in handleBack clears it.
     */
    private BackgroundPanel bgView;
    /**
     * Set only by initPanel, and every listener callback in showView writes to it.
     */
    private PhotoView target;

    public static BackgroundPanel3 getInstance() {
        return instance;
    }

    public BackgroundPanel3(Context context) {
        super(context);
    }

    private void showView(int type) {
        if (target == null)
            return;
        // Removes the previous panel first, so at most one category panel is a child at a time.
        if (bgView != null) {
            removeView(bgView);
            bgView = null;
        }
        bgView = new BackgroundPanel(getContext(), type);
        bgView.setOnBgChangedListener(new OnBgChangedListener() {

            @Override
            public void onBgSelected(int type, BgValue value) {
                // A newly selected gradient first resets the hue to 0, clearing any hue left by
                // onBgHueChanged, before its drawable is applied.
                if (type == BackgroundCatalog.TYPE_GRADIENT) {
                    target.setHueValue(0);
                    target.setSquareBackground(((GradientBackground) value).createDrawable());
                }

            }

            @Override
            public void onBgChanged(int type, BgValue value) {
                // Each branch casts value to the class that matches its type, and any type at or
                // above TYPE_PATTERN_A4 is treated as an image asset. Other types fall through
                // every branch and leave the target unchanged.
                if (type == BackgroundCatalog.TYPE_GRADIENT)
                    target.setSquareBackground(((GradientBackground) value).createDrawable());
                else if (type == BackgroundCatalog.TYPE_SOLID)
                    target.setSquareBackground(new ColorDrawable(((SolidBackground) value).resolveColor()));
                else if (type >= BackgroundCatalog.TYPE_PATTERN_A4)
                    target.setSquareBackground(((ImageAssetBackground) value).createDrawable());
            }

            @Override
            public void onBgClosed(int type) {
                // Closing from inside the category panel takes the same animated path as the back
                // key.
                handleBack();
            }

            @Override
            public void onBgHueChanged(int type, float hue) {
                // Hue changes apply only to gradients; events for other types are ignored.
                if (type == BackgroundCatalog.TYPE_GRADIENT) {
                    target.setHueValue(hue);
                    target.applyHue();
                }
            }

        });
        addView(bgView);
        bgView.setVisibility(View.GONE);
        bgView.refresh();
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    /**
     * Returns false when no category panel is open. Removal happens only in the completion
     * callback, so bgView stays non-null until the hide finishes.
     */
    @Override
    public boolean handleBack() {
        if (bgView == null)
            return false;
        bgView.hideAnimated(new OnCompleteListener() {

            @Override
            public void onComplete() {
                // bgView is cleared last because this callback still reads the field to dispose
                // and remove the panel.
                bgView.dispose();
                removeView(bgView);
                showList();
                bgView = null;
            }
        });
        return true;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void select(int index) {
        // -1 opens the first entry, solid color. Indices outside 0 to 5 match no case and open
        // nothing.
        if (index == -1) index = 0;
        switch (index) {
            case 0:
                showView(BackgroundCatalog.TYPE_SOLID);
                break;
            case 1:
                showView(BackgroundCatalog.TYPE_GRADIENT);
                break;
            // Titles material, deco, texture and pattern map to A2, A1, A3 and A4, which is not
            // the order of the type names. titleIds, drawableIds and these cases must be reordered
            // together.
            case 2:
                showView(BackgroundCatalog.TYPE_PATTERN_A2);
                break;
            case 3:
                showView(BackgroundCatalog.TYPE_PATTERN_A1);
                break;
            case 4:
                showView(BackgroundCatalog.TYPE_PATTERN_A3);
                break;
            case 5:
                showView(BackgroundCatalog.TYPE_PATTERN_A4);
                break;
        }

    }

    /**
     * Must run before any selection, because showView ignores calls while target is null.
     */
    protected void initPanel(Activity activity, PhotoView target) {
        this.target = target;
        List<Integer[]> items = new ArrayList<Integer[]>();
        // Each list item is a two-element array holding the icon id and then the title id.
        for (int i = 0; i < drawableIds.length; i++) {
            items.add(new Integer[]{drawableIds[i], titleIds[i]});
        }
        super.setItems(activity, items);
    }
}
