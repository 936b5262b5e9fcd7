/*
 * Runs a text and sticker editing screen. Five tab buttons, tagged 0 to 4 in onCreateView, all
 * route through onClick to selectTab, which hides every panel and shows the keyboard only for tag
 * 0. When FragmentHelper.selectedSticker is set, its text and styling are copied into the preview.
 * Apply removes that sticker from stickerLayer and adds the preview in its place only if text was
 * typed. Each tap in the sticker pager adds an image sticker to stickerLayer at once, and a layout
 * listener sizes the menu area to the keyboard once per view.
 */
package app.textsticker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.UiUtils;

import com.obterex.collage.DotIndicator;
import com.obterex.pipphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imaging.ImageLoader;

/**
 * Text editor screen. A hidden EditText feeds a preview StickerTextView; on apply, the preview
 * moves into FragmentHelper.stickerLayer.
 */
public class TextStickerFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab buttons; onCreateView gives them Integer tags keypad 0, font 1, tcolor 2, tbg 3 and
     * sticker 4, which onClick unboxes and passes to selectTab.
     */
    private ImageButton keypadButton;
    private ImageButton fontButton;
    private ImageButton tcolorButton;
    private ImageButton stickerButton;
    private ImageButton tbgButton;
    /**
     * Tab panels; selectTab sets all four to GONE before showing any.
     */
    private View fontView;
    private View tcolorView;
    private View stickerView;
    private View tbgView;

    /**
     * Follows stickerPager, attached through setViewPager in onCreateView.
     */
    private DotIndicator pageIndicator;

    /**
     * Holds currentText as an unapplied preview; apply takes currentText out of it.
     */
    private RelativeLayout mainView;

    /**
     * Color pickers: the max is colors.length - 1, so progress can index FragmentHelper.colors;
     * with 12 colors the range is 0 to 11.
     */
    private SeekBar txtcolorSeekBar;
    private SeekBar txtshadowColorSeekBar;

    /**
     * Opacity bars: text opacity starts at its max and shadow opacity at half its max, rounded
     * down by integer division.
     */
    private SeekBar txtshadowOpacitySeekBar;
    private SeekBar txtcolorSecSeekBar;
    private SeekBar txtshadowColorSecSeekBar;
    private SeekBar txtbgOpacitySeekBar;
    private SeekBar txtcolorOpacitySeekBar;
    private LinearLayout stickerMenuLayout;
    private ViewPager stickerPager;
    /**
     * Zero means the keyboard has not been measured yet; the layout listener fills it in once and
     * then stops resizing.
     */
    private int keyboardHeight = 0;
    /**
     * Made fully transparent in onCreateView but still takes keyboard input; its watcher copies
     * every change into currentText.
     */
    private EditText editText;
    /**
     * Preview sticker; it must exist before editText.setText is called, because the watcher writes
     * to it.
     */
    private StickerTextView currentText;

    /**
     * Menu area whose height is set to the measured keyboard height.
     */
    private View textMenuContentView;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Each entry becomes one pager page, read from the asset folder imoji/<entry>.
     */
    private static final String[] STICKER_FOLDERS = {"emoji"};

    /**
     * Tag 0 shows the keyboard, selects stickerButton and shows stickerView. Tags 1 to 4 hide the
     * keyboard and return with every button unselected and every panel hidden; for example, tag 2
     * leaves tcolorView GONE.
     */
    private void selectTab(int tab) {
        keypadButton.setSelected(false);
        fontButton.setSelected(false);
        tcolorButton.setSelected(false);
        stickerButton.setSelected(false);
        tbgButton.setSelected(false);
        fontView.setVisibility(View.GONE);
        tcolorView.setVisibility(View.GONE);
        stickerView.setVisibility(View.GONE);
        tbgView.setVisibility(View.GONE);
        FragmentHelper.setKeyboardVisible(getActivity(), editText, tab == 0);
        if (tab != 0) {
            return;
        }
        stickerButton.setSelected(true);
        stickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's observer, which outlives this view.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        boolean isEmpty = true;
        switch (v.getId()) {
            case R.id.ib_st_keypad:
            case R.id.ib_st_font:
            case R.id.ib_st_tcolor:
            case R.id.ib_st_sticker:
            case R.id.ib_st_tbg:
                // All tab buttons share this case and the tag picks the tab, so a button without
                // an Integer tag would fail the cast.
                selectTab((Integer) ((ImageButton) v).getTag());
                return;
            // Discard hides the keyboard before backing out; on this path the preview stays in
            // mainView and never reaches stickerLayer.
            case R.id.ib_tf_discard:
                FragmentHelper.setKeyboardVisible(getActivity(), editText, false);
                getActivity().onBackPressed();
                return;
            case R.id.ib_tf_apply:
                // Removes the sticker being edited first so that apply replaces it instead of
                // adding a copy. With empty text nothing is added back, so clearing Hi and
                // applying deletes that sticker.
                if (FragmentHelper.selectedSticker != null) {
                    FragmentHelper.stickerLayer.removeView(FragmentHelper.selectedSticker);
                }
                FragmentHelper.setKeyboardVisible(getActivity(), editText, false);
                // Backs out before the text check, so an empty apply still leaves the screen.
                getActivity().onBackPressed();
                if (editText.getText().toString().length() > 0) {
                    isEmpty = false;
                }
                if (isEmpty) {
                    return;
                }
                // A View can have only one parent; addView on stickerLayer throws
                // IllegalStateException unless the preview first leaves mainView.
                mainView.removeView(currentText);
                FragmentHelper.stickerLayer.addView(currentText);
                // Flips the flag that was set to false while the preview sat in mainView, then
                // activates the sticker now on stickerLayer.
                currentText.setIsResponse(true);
                currentText.setActive(true);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_text_sticker, container, false);
        view.findViewById(R.id.ib_tf_apply).setOnClickListener(this);
        view.findViewById(R.id.ib_tf_discard).setOnClickListener(this);
        stickerMenuLayout = (LinearLayout) view.findViewById(R.id.ln_vts_menu_view);
        stickerMenuLayout.setVisibility(View.GONE);
        keypadButton = (ImageButton) view.findViewById(R.id.ib_st_keypad);
        fontButton = (ImageButton) view.findViewById(R.id.ib_st_font);
        tcolorButton = (ImageButton) view.findViewById(R.id.ib_st_tcolor);
        stickerButton = (ImageButton) view.findViewById(R.id.ib_st_sticker);
        tbgButton = (ImageButton) view.findViewById(R.id.ib_st_tbg);
        fontView = view.findViewById(R.id.vst_font_view);
        tcolorView = view.findViewById(R.id.vst_tcolor_view);
        stickerView = view.findViewById(R.id.tst_sticker_view);
        tbgView = view.findViewById(R.id.vts_tbg_view);
        LinearLayout lnColor = (LinearLayout) view.findViewById(R.id.ln_txtbg_con);
        ViewPager fontPager = (ViewPager) view.findViewById(R.id.vp_st_font);
        stickerPager = (ViewPager) view.findViewById(R.id.text_sticker_view_pager);
        DotIndicator fontIndicator = (DotIndicator) view.findViewById(R.id.di_st_font);
        pageIndicator = (DotIndicator) view.findViewById(R.id.text_sticker_page_indicator);
        txtcolorSeekBar = (SeekBar) view.findViewById(R.id.sb_txtcolor);
        txtcolorOpacitySeekBar = (SeekBar) view.findViewById(R.id.sb_txtcolor_opacity);
        txtshadowColorSeekBar = (SeekBar) view.findViewById(R.id.sb_txtshadow_color);
        txtshadowOpacitySeekBar = (SeekBar) view.findViewById(R.id.sb_txtshadow_opacity);
        txtbgOpacitySeekBar = (SeekBar) view.findViewById(R.id.sb_txtbg_opacity);

        txtcolorSecSeekBar = (SeekBar) view.findViewById(R.id.sb_txtcolor_sec);
        txtshadowColorSecSeekBar = (SeekBar) view.findViewById(R.id.sb_txtshadow_color_sec);
        // The Sec bars share the colors range but get an empty_bg thumb.
        txtcolorSecSeekBar.setMax(FragmentHelper.colors.length - 1);
        txtshadowColorSecSeekBar.setMax(FragmentHelper.colors.length - 1);
        txtcolorSecSeekBar.setThumb(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.empty_bg));
        txtshadowColorSecSeekBar.setThumb(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.empty_bg));
        txtcolorSeekBar.setMax(FragmentHelper.colors.length - 1);
        txtshadowColorSeekBar.setMax(FragmentHelper.colors.length - 1);

        UiUtils.tintSeekBarThumb(txtbgOpacitySeekBar);
        UiUtils.tintSeekBarThumb(txtshadowOpacitySeekBar);
        UiUtils.tintSeekBarThumb(txtcolorOpacitySeekBar);

        // Thumb drawn for color index 0, matching the bars' starting progress of 0.
        txtcolorSeekBar.setThumb(FragmentHelper.createThumb(getResources(), 0));
        txtcolorOpacitySeekBar.setProgress(txtcolorOpacitySeekBar.getMax());
        txtshadowColorSeekBar.setThumb(FragmentHelper.createThumb(getResources(), 0));
        // Half of the max, rounded down: a max of 255 would give 127.
        txtshadowOpacitySeekBar.setProgress(txtshadowOpacitySeekBar.getMax() / 2);
        txtbgOpacitySeekBar.setProgress(txtcolorOpacitySeekBar.getMax());

        editText = (EditText) view.findViewById(R.id.edit_text);
        // Copies the whole text into the preview on each change, including the setText call below
        // when an existing sticker is being edited.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Alpha 0 hides the field while it keeps focus and keyboard input.
        editText.setAlpha(0.0f);
        keypadButton.setSelected(true);
        keypadButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        tcolorButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        tbgButton.setOnClickListener(this);
        UiUtils.setSelectableIcon(keypadButton, R.drawable.ic_keyboard_);
        UiUtils.setSelectableIcon(fontButton, R.drawable.ic_tab_font);
        UiUtils.setSelectableIcon(tcolorButton, R.drawable.ic_text_color_style);
        UiUtils.setSelectableIcon(tbgButton, R.drawable.ic_text_background);
        UiUtils.setSelectableIcon(stickerButton, R.drawable.ic_sticker);

        keypadButton.setTag(0);
        fontButton.setTag(1);
        tcolorButton.setTag(2);
        tbgButton.setTag(3);
        stickerButton.setTag(4);

        stickerPager.setAdapter(new StickerPagerAdapter(getActivity()));
        pageIndicator.setViewPager(stickerPager);

        mainView = (RelativeLayout) view.findViewById(R.id.rl_st_main_view);
        // Starts empty and is marked with setIsResponse(false) while it sits in mainView. Apply
        // switches this to true when it moves to stickerLayer.
        currentText = new StickerTextView(getActivity(), "", 0);
        mainView.addView(currentText);
        currentText.setIsResponse(false);

        // When an existing sticker is being edited, its text and style are copied so that the
        // replacement apply adds looks the same unless changed. editText.setText already fires the
        // watcher, which sets the preview text too.
        if (FragmentHelper.selectedSticker != null) {
            editText.setText(FragmentHelper.selectedSticker.getText());
            currentText.setText(FragmentHelper.selectedSticker.getText());
            currentText.setFont(FragmentHelper.selectedSticker.getFontNum());
            currentText.setTextAlpha(FragmentHelper.selectedSticker.getTextAlpha());
            // setAlpha takes the sticker's getMyAlpha, which is separate from the text alpha set
            // just above.
            currentText.setAlpha(FragmentHelper.selectedSticker.getMyAlpha());
            currentText.setTextColor(FragmentHelper.selectedSticker.getTextColor());
            currentText.setShadowAlpha(FragmentHelper.selectedSticker.getShadowAlpha());
            currentText.setShadowSize(FragmentHelper.selectedSticker.getShadowSize());
            currentText.setShadowColor(FragmentHelper.selectedSticker.getShadowColor());
            currentText.setTextBackground(FragmentHelper.selectedSticker.getTextBackground());
        }

        // Reset for each created view so the listener measures the keyboard again and resizes the
        // new textMenuContentView.
        keyboardHeight = 0;

        // Opens on tab 0, which shows the keyboard for editText.
        selectTab(0);

        textMenuContentView = view.findViewById(R.id.text_menu_content_view);

        // Sizes the menu area to the keyboard height the first time the keyboard shows up
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Layout passes can still arrive after the fragment detaches, when getActivity
                // returns null.
                if (getActivity() == null) {
                    return;
                }

                View rootView = getActivity().getWindow().getDecorView();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                // On API 21 and up the action bar size is subtracted. For example, a root height
                // of 1920 minus 112 gives 1808; a visible frame from top 0 to bottom 1000 gives
                // heightDiff 808, which is above 100, so keyboardHeight becomes statusBarHeight +
                // 808.
                int height = rootView.getRootView().getHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    height = height -
                            getResources().getDimensionPixelSize(R.dimen.action_bar_size);
                }
                int heightDiff = height - (r.bottom - r.top);
                // Runs once: after keyboardHeight is set, later layouts, including the keyboard
                // hiding, leave the menu height alone. Differences of 100 px or less are not taken
                // as a keyboard.
                if (keyboardHeight == 0 && heightDiff > 100) {
                    keyboardHeight = UiUtils.statusBarHeight + heightDiff;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textMenuContentView.getLayoutParams();
                    lp.height = keyboardHeight;
                    Log.e("Height", keyboardHeight + " " + height);
                    textMenuContentView.setLayoutParams(lp);
                }

            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        UiUtils.setIconTintPrimary((ImageButton) view.findViewById(R.id.ib_tf_apply), R.drawable.ic_done);


        return view;

    }

    /**
     * Grid of asset images from imoji/<folder>; if the listing fails the list stays empty and the
     * grid shows nothing.
     */
    private static class StickerGridAdapter extends BaseAdapter {
        private List<String> files = new ArrayList<String>();
        private Context context;
        private String folder;

        StickerGridAdapter(Context context, String folder) {
            this.context = context;
            this.folder = folder;
            try {
                // Arrays.asList wraps the array in a fixed-size list.
                files = Arrays.asList(context.getAssets().list("imoji/" + folder));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public String getItem(int position) {
            return "imoji/" + folder + "/" + files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item has id 0; clicks use the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StickerViewHolder holder;
            // Inflates a row and caches a holder only for new rows; recycled rows reuse theirs
            // from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_sticker_item, parent, false);
                holder = new StickerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StickerViewHolder) convertView.getTag();
            }
            // Loads on every bind, since a recycled row may still show another file's image; the
            // asset: prefix goes before the same path getItem returns.
            ImageLoader.getInstance().displayImage("asset:imoji/" + folder + "/" + files.get(position), holder.imageView);
            return convertView;
        }

        /**
         * Caches the row's ImageView so recycled rows skip findViewById.
         */
        private class StickerViewHolder {
            final ImageView imageView;

            StickerViewHolder(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.im_row_sticker);
            }
        }
    }

    /**
     * Pages of sticker grids, one per folder, each built on demand by instantiateItem.
     */
    private static class StickerPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> folders = new ArrayList<String>();

        public StickerPagerAdapter(Context context) {
            this.context = context;
            try {
                folders = Arrays.asList(context.getAssets().list("imoji"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The asset listing is replaced by the fixed folder list
            folders = Arrays.asList(STICKER_FOLDERS);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.sticker_one_page, container, false);
            container.addView(convertView);
            GridView grid = (GridView) convertView.findViewById(R.id.gv_stickers);
            // Declared final so the click listener can read it.
            final StickerGridAdapter adapter = new StickerGridAdapter(context, folders.get(position));
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap adds another sticker straight to stickerLayer, apart from the
                    // text preview and the apply button.
                    StickerTextView stickerTextView = new StickerTextView(context, adapter.getItem(position));
                    FragmentHelper.stickerLayer.addView(stickerTextView);
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // One page for the single folder in STICKER_FOLDERS.
            return folders.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }
}
