/*
 * Shows a horizontal strip of background swatches for one catalog type, `target`, and reports what
 * the user picks to an OnBgChangedListener. The swatches are built once, from BackgroundCatalog,
 * at the end of the constructor. Tapping a swatch stores its name and looks it up in the catalog.
 * It then highlights only that button. A gradient pick also shows the slider container. The slider
 * reports angle offsets from -180 to 180 through onBgHueChanged. The rotate button turns the
 * selected gradient one step and reports onBgChanged. The back button empties the strip and calls
 * onBgClosed. Callbacks fire only once a listener has been set.
 */
package com.obterex.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import background.BackgroundCatalog;
import background.GradientBackground;
import background.ImageAssetBackground;
import background.SolidBackground;
import com.obterex.pipphotoeditor.R;
import model.BgValue;
import listeners.OnBgChangedListener;
import app.ads.UiUtils;

public class BackgroundPanel extends BasePanel {
    private LinearLayout container;
    private HorizontalScrollView scroll;
    private View backButton;
    private LinearLayout seekBarContainer;

    private ImageButton rotateButton;
    private SeekBar angleSeek;


    private OnBgChangedListener bgListener;

    /**
     * Replaced in the constructor by UiUtils.screenHeight. Each swatch button is a tenth of this
     * value on each side.
     */
    private int baseSize = 1187;
    /**
     * Set to true around a programmatic slider reset, so that onProgressChanged skips one report.
     */
    private boolean ignoreProgress = false;
    private Context context;
    /**
     * Catalog type. It is passed to BackgroundCatalog and to every listener callback, and
     * selectBackground compares it with TYPE_GRADIENT, TYPE_SOLID and TYPE_PATTERN_A4.
     */
    private int target = 0;
    private BackgroundCatalog catalog;

    /**
     * Name tag of the last tapped swatch. The rotate button reads it to find the gradient to turn.
     */
    private String selectedName = "";

    /**
     * One listener is shared by all swatch buttons, and each button's tag holds its background
     * name. The background is applied first. Then every highlight is cleared, so only the tapped
     * view ends up marked.
     */
    private View.OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = (String) view.getTag();
            selectBackground(name);
            clearSelections();
            setItemSelected(view, true);
        }
    };

    /**
     * Delegates to the three-argument constructor with no attributes.
     */
    public BackgroundPanel(Context context, int target) {
        this(context, target, null);
    }

    public BackgroundPanel(Context context, int target, AttributeSet attrs) {
        super(context, attrs);
        baseSize = UiUtils.screenHeight;
        this.context = context;
        this.target = target;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot set to true makes the layout's views children of this panel,
        // so the findViewById calls below can reach them.
        inflater.inflate(R.layout.panel_background_layout, this, true);

        // The catalog must exist before buildButtons runs at the end of the constructor, because
        // buildButtons iterates it.
        catalog = new BackgroundCatalog(context, this.target);

        View panel = findViewById(R.id.lin_container);
        // The empty listener makes the container clickable, so taps on it are consumed here and do
        // not reach views underneath.
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.container = (LinearLayout) findViewById(R.id.ln_panel_bg_container);
        this.seekBarContainer = (LinearLayout) findViewById(R.id.ln_sb_conainer);
        this.scroll = (HorizontalScrollView) findViewById(R.id.scr_panel_bg);
        backButton = findViewById(R.id.ib_panel_bg_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the strip before telling the listener the panel closed.
                clearItems();
                if (bgListener != null)
                    bgListener.onBgClosed(target);
            }
        });

        angleSeek = (SeekBar) findViewById(R.id.sb_panel_bg_grd);
        UiUtils.tintSeekBarThumb(angleSeek);
        // A range of 0 to 360 centred at 180 lets progress map to a signed offset, with 180
        // meaning no change.
        angleSeek.setMax(360);
        angleSeek.setProgress(180);
        rotateButton = (ImageButton) findViewById(R.id.ib_panel_bg);
        angleSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bgListener == null) return;
                if (ignoreProgress) {
                    // skip the change caused by a programmatic reset
                    ignoreProgress = false;
                } else {
                    // Example: progress 270 reports 90, and progress 0 reports -180.
                    bgListener.onBgHueChanged(target, progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        UiUtils.setIconTintPrimary(rotateButton, R.drawable.ic_rotate_gradient);

        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the catalog if it is null, so the lookup below has something to search.
                if (catalog == null)
                    catalog = new BackgroundCatalog(context, target);
                BgValue current = catalog.findByName(selectedName);
                if (current == null)
                    return;
                // The selected value is treated as a gradient here. rotateButton's click handler
                // casts it without checking its type.
                GradientBackground grdBG = (GradientBackground) current;
                GradientDrawable.Orientation ort = grdBG.getOrientation();
                // Steps through all eight GradientDrawable orientations, one eighth of a turn each
                // time. For example, TOP_BOTTOM becomes TL_BR, and RIGHT_LEFT wraps round to
                // TR_BL.
                if (ort == GradientDrawable.Orientation.TR_BL)
                    ort = GradientDrawable.Orientation.TOP_BOTTOM;
                else if (ort == GradientDrawable.Orientation.TOP_BOTTOM)
                    ort = GradientDrawable.Orientation.TL_BR;
                else if (ort == GradientDrawable.Orientation.TL_BR)
                    ort = GradientDrawable.Orientation.LEFT_RIGHT;
                else if (ort == GradientDrawable.Orientation.LEFT_RIGHT)
                    ort = GradientDrawable.Orientation.BL_TR;
                else if (ort == GradientDrawable.Orientation.BL_TR)
                    ort = GradientDrawable.Orientation.BOTTOM_TOP;
                else if (ort == GradientDrawable.Orientation.BOTTOM_TOP)
                    ort = GradientDrawable.Orientation.BR_TL;
                else if (ort == GradientDrawable.Orientation.BR_TL)
                    ort = GradientDrawable.Orientation.RIGHT_LEFT;
                else if (ort == GradientDrawable.Orientation.RIGHT_LEFT)
                    ort = GradientDrawable.Orientation.TR_BL;

                // Changes the catalog's own object, so a later findByName returns the rotated
                // gradient.
                grdBG.setOrientation(ort);

                if (bgListener != null)
                    bgListener.onBgChanged(target, grdBG);
            }
        });
        buildButtons();
    }

    private void buildButtons() {
        // With no container there is nowhere to put buttons, so nothing is built and the scroll
        // and slider state are left as they are.
        if (container == null) {
            return;
        }
        // clear existing views
        container.removeAllViews();

        // One LayoutParams instance is shared by every button. For example, a screen height of
        // 1920 gives 192 by 192 px swatches.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(baseSize / 10, baseSize / 10);

        // Each value gets a preview chosen by its subtype. A value of any other type gets a button
        // with no image.
        for (BgValue bv : catalog.getBackgrounds()) {

            ImageButton btn = new ImageButton(getContext());
            btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // preview
            if (bv instanceof GradientBackground) {
                btn.setImageDrawable(((GradientBackground) bv).createDrawable());
            } else if (bv instanceof SolidBackground) {
                btn.setImageDrawable(new ColorDrawable(((SolidBackground) bv).resolveColor()));
            } else if (bv instanceof ImageAssetBackground) {
                Bitmap b = ((ImageAssetBackground) bv).createBitmap();
                btn.setImageBitmap(b);
            }

            btn.setLayoutParams(lp);
            // itemClick reads this tag to know which background was tapped.
            btn.setTag(bv.getName());
            btn.setOnClickListener(itemClick);

            container.addView(btn);
            // Every swatch starts unhighlighted.
            setItemSelected(btn, false);
        }

        // The strip is scrolled back to the start, and the slider stays hidden until a gradient is
        // picked.
        scroll.scrollTo(0, 0);
        seekBarContainer.setVisibility(GONE);
    }

    private void selectBackground(String name) {
        // The name is stored before the lookup, so even a name the catalog does not know replaces
        // the previous selection.
        selectedName = name;
        BgValue value = catalog.findByName(name);
        if (value == null) return;
        // The branch is chosen by the panel's target, not by the value's class. Each cast relies
        // on the catalog for that target returning the matching subtype.
        if (target == BackgroundCatalog.TYPE_GRADIENT) {
            GradientBackground bv = (GradientBackground) value;
            // Resets the gradient to its style's default orientation, dropping any earlier
            // rotations.
            GradientDrawable.Orientation ort = bv.getStyleOrientation();
            bv.setOrientation(ort);
            seekBarContainer.setVisibility(VISIBLE);
            // The slider reset and the selection callback both happen only when a listener is set.
            if (bgListener != null) {
                // Flags the reset so it is not reported as a hue change.
                ignoreProgress = true;
                angleSeek.setProgress(180);
                // Cleared here too: a slider already at 180 calls back nothing.
                ignoreProgress = false;
                bgListener.onBgSelected(target, bv);
            }
        } else if (target == BackgroundCatalog.TYPE_SOLID) {

            SolidBackground bv = (SolidBackground) value;
            seekBarContainer.setVisibility(GONE);
            if (bgListener != null) {
                bgListener.onBgChanged(target, bv);
            }
        } else if (target >= BackgroundCatalog.TYPE_PATTERN_A4) {

            ImageAssetBackground bv = (ImageAssetBackground) value;
            seekBarContainer.setVisibility(GONE);
            if (bgListener != null) {
                bgListener.onBgChanged(target, bv);
            }
        }
    }

    private void clearSelections() {
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                // Null children are skipped, so only real views get their highlight reset.
                if (container.getChildAt(i) == null) continue;
                setItemSelected(container.getChildAt(i), false);
            }
        }
    }

    /**
     * Removes every swatch. The strip stays empty afterwards, because buttons are built only in
     * the constructor.
     */
    public void clearItems() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setOnBgChangedListener(OnBgChangedListener listener) {
        bgListener = listener;

    }

    /**
     * Reads the theme colour on each call. A selected item gets that colour as its background, and
     * an unselected one is made transparent.
     */
    public void setItemSelected(View item, boolean selected) {
        int primaryColor = UiUtils.resolveThemeAttr(context, R.attr.colorDark_bottom_bar);
        item.setBackgroundColor(selected ? primaryColor: Color.TRANSPARENT);
    }
}
