/*
 * A text-sticker editor screen in which a transparent EditText receives keyboard input and a
 * StickerTextView preview inside the main layout mirrors it. Tab buttons switch the menu area
 * between the keyboard, paged font buttons and the color and opacity seek bars. Every edit,
 * whether a font click, a seek-bar move or typed text, goes to the single preview
 * `currentSticker`. Apply moves that preview into `FragmentHelper.stickerLayer`, replacing any
 * sticker being edited. State is shared through `FragmentHelper` statics (`selectedSticker`,
 * `stickerLayer`, `colors`, `fonts`, `keyboardOpen`), and `onCreateView` must run first because it
 * creates the preview.
 */
package app.textsticker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.UiUtils;
import imaging.ImageLoader;
import com.obterex.collage.DotIndicator;
import com.obterex.pipphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is the click listener for the apply, discard and tab buttons and the change
 * listener for all seven seek bars. Both handlers dispatch on the view id.
 */
public class TextStickerFragment2 extends Fragment implements
		OnClickListener, OnSeekBarChangeListener {

	/**
	 * Category names for the sticker pager. Each one names a folder under the "imoji" asset
	 * directory, and StickerGridAdapter lists that folder.
	 */
	private static final String[] stickerCategories = new String[] { "emoji" };
	private RelativeLayout mainView;
	/**
	 * Created in onCreateView and placed in mainView as a preview. On apply it is detached and
	 * re-parented into the sticker layer.
	 */
	private StickerTextView currentSticker;
	/**
	 * Kept at alpha 0, so the keyboard types into it while only the sticker shows the text.
	 */
	private EditText editText;
	private ImageButton fontButton;
	private ImageButton keypadButton;
	private ImageButton tcolorButton;
	private ImageButton stickerButton;
	private ImageButton tbgButton;
	private ViewPager fontPager;
	private ViewPager stickerPager;
	private DotIndicator fontIndicator;
	private DotIndicator stickerIndicator;
	private SeekBar txtColorSeek;
	private SeekBar txtColorOpacitySeek;
	private SeekBar shadowColorSeek;
	private SeekBar shadowOpacitySeek;
	private SeekBar bgOpacitySeek;
	private View fontView;
	private View tcolorView;
	private View stickerView;
	private View tbgView;
	/**
	 * Secondary color bars have an empty thumb. They only forward their progress to the primary
	 * color bars in onProgressChanged.
	 */
	private SeekBar txtColorSecSeek;
	private SeekBar shadowColorSecSeek;
	/**
	 * The font button currently highlighted. It is cleared in onDestroyView so that old pager
	 * pages are not kept referenced.
	 */
	private View selectedFontButton;
	private OnClickListener fontClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the font index that FontPagerAdapter stored on the button.
			int position = (Integer) ((Button) v).getTag();
			currentSticker.setFont(position);
			// The previous button is deselected first, so at most one font button is highlighted.
			if (selectedFontButton != null) {
				selectedFontButton.setSelected(false);
			}
			selectedFontButton = v;
			selectedFontButton.setSelected(true);
		}
	};
	/**
	 * Shown on every font button, each drawn in its own typeface.
	 */
	private String sampleText = "PhotoCollage";
	private View menuContentView;
	/**
	 * Zero means the keyboard height has not been measured yet. The layout listener sets it only
	 * once.
	 */
	private int menuHeight = 0;
	private OnGlobalLayoutListener layoutListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text_sticker, container,
				false);
		view.findViewById(R.id.ib_tf_apply).setOnClickListener(this);
		view.findViewById(R.id.ib_tf_discard).setOnClickListener(this);
		keypadButton = (ImageButton) view.findViewById(R.id.ib_st_keypad);
		fontButton = (ImageButton) view.findViewById(R.id.ib_st_font);
		tcolorButton = (ImageButton) view.findViewById(R.id.ib_st_tcolor);
		stickerButton = (ImageButton) view.findViewById(R.id.ib_st_sticker);
		// These two tab buttons are hidden, so only the keypad, font and text-color tabs can be
		// reached by touch.
		stickerButton.setVisibility(View.GONE);
		tbgButton = (ImageButton) view.findViewById(R.id.ib_st_tbg);
		tbgButton.setVisibility(View.GONE);

		fontView = view.findViewById(R.id.vst_font_view);
		tcolorView = view.findViewById(R.id.vst_tcolor_view);
		stickerView = view.findViewById(R.id.tst_sticker_view);
		tbgView = view.findViewById(R.id.vts_tbg_view);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.ln_txtbg_con);
		fontPager = (ViewPager) view.findViewById(R.id.vp_st_font);
		stickerPager = (ViewPager) view
				.findViewById(R.id.text_sticker_view_pager);
		fontIndicator = (DotIndicator) view.findViewById(R.id.di_st_font);
		stickerIndicator = (DotIndicator) view
				.findViewById(R.id.text_sticker_page_indicator);
		txtColorSeek = (SeekBar) view.findViewById(R.id.sb_txtcolor);
		txtColorOpacitySeek = (SeekBar) view
				.findViewById(R.id.sb_txtcolor_opacity);
		shadowColorSeek = (SeekBar) view.findViewById(R.id.sb_txtshadow_color);
		shadowOpacitySeek = (SeekBar) view
				.findViewById(R.id.sb_txtshadow_opacity);
		bgOpacitySeek = (SeekBar) view.findViewById(R.id.sb_txtbg_opacity);
		txtColorSecSeek = (SeekBar) view.findViewById(R.id.sb_txtcolor_sec);
		shadowColorSecSeek = (SeekBar) view
				.findViewById(R.id.sb_txtshadow_color_sec);
		// Max is colors.length - 1, so every progress value is a valid index into
		// FragmentHelper.colors. For example, 12 colors give progress 0..11.
		txtColorSecSeek.setMax(FragmentHelper.colors.length - 1);
		shadowColorSecSeek.setMax(FragmentHelper.colors.length - 1);
		// The empty thumb leaves only the track visible on the secondary bars.
		txtColorSecSeek.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.empty_bg));
		shadowColorSecSeek.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.empty_bg));
		txtColorSeek.setMax(FragmentHelper.colors.length - 1);
		shadowColorSeek.setMax(FragmentHelper.colors.length - 1);
		UiUtils.tintSeekBarThumb(bgOpacitySeek);
		UiUtils.tintSeekBarThumb(shadowOpacitySeek);
		UiUtils.tintSeekBarThumb(txtColorOpacitySeek);
		txtColorSecSeek.setOnSeekBarChangeListener(this);
		shadowColorSecSeek.setOnSeekBarChangeListener(this);
		txtColorSeek.setOnSeekBarChangeListener(this);
		// Thumb for color index 0, matching the bar's initial progress of 0.
		txtColorSeek.setThumb(FragmentHelper.createThumb(getResources(), 0));
		// Progress is set before the listener is attached, so no callback reaches currentSticker,
		// which is still null until it is created further down.
		txtColorOpacitySeek.setProgress(txtColorOpacitySeek.getMax());
		txtColorOpacitySeek.setOnSeekBarChangeListener(this);
		shadowColorSeek.setOnSeekBarChangeListener(this);
		shadowColorSeek.setThumb(FragmentHelper.createThumb(getResources(), 0));
		// With an even max, half progress maps to shadow size 0 in onProgressChanged.
		shadowOpacitySeek.setProgress(shadowOpacitySeek.getMax() / 2);
		shadowOpacitySeek.setOnSeekBarChangeListener(this);
		// The background bar starts full, using the text-opacity bar's max as the value.
		bgOpacitySeek.setProgress(txtColorOpacitySeek.getMax());
		bgOpacitySeek.setOnSeekBarChangeListener(this);

		editText = (EditText) view.findViewById(R.id.edit_text);
		// Copies every text change to the preview. This only works after currentSticker exists,
		// and the setText call in the edit branch relies on that ordering.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentSticker.setText(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editText.setAlpha(0);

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

		// Tags are tab indexes that onClick passes to selectTab. They must match the cases there.
		keypadButton.setTag(0);
		fontButton.setTag(1);
		tcolorButton.setTag(2);
		tbgButton.setTag(3);
		stickerButton.setTag(4);

		fontPager.setAdapter(new FontPagerAdapter(getActivity()));
		fontIndicator.setViewPager(fontPager);
		stickerPager.setAdapter(new StickerPagerAdapter(getActivity()));
		stickerIndicator.setViewPager(stickerPager);
		mainView = (RelativeLayout) view.findViewById(R.id.rl_st_main_view);
		currentSticker = new StickerTextView(getActivity(), "", 0);
		mainView.addView(currentSticker);
		// The flag is set back to true when apply moves the sticker into the sticker layer.
		currentSticker.setIsResponse(false);
		// When a sticker is being edited, its text, style and place are copied onto the preview. Setting
		// the edit text also fires the watcher.
		if (FragmentHelper.selectedSticker != null) {
			editText.setText(FragmentHelper.selectedSticker.getText());
			currentSticker.setText(FragmentHelper.selectedSticker.getText());
			currentSticker
					.setFont(FragmentHelper.selectedSticker.getFontNum());
			currentSticker.setTextAlpha(FragmentHelper.selectedSticker
					.getTextAlpha());
			currentSticker.setAlpha(FragmentHelper.selectedSticker.getMyAlpha());
			currentSticker
					.setTextColor(FragmentHelper.selectedSticker.getTextColor());
			currentSticker.setShadowAlpha(FragmentHelper.selectedSticker
					.getShadowAlpha());
			currentSticker.setShadowSize(FragmentHelper.selectedSticker
					.getShadowSize());
			currentSticker.setShadowColor(FragmentHelper.selectedSticker
					.getShadowColor());
			currentSticker.setTextBackground(FragmentHelper.selectedSticker
					.getTextBackground());
			currentSticker.setPlacement(FragmentHelper.selectedSticker);
		}
		// Reset on each new view, so the keyboard height is measured again.
		menuHeight = 0;

		// Tab 0 shows the keyboard and focuses the hidden EditText.
		selectTab(0);
		menuContentView = view.findViewById(R.id.text_menu_content_view);
		// Once the keyboard shows up, size the menu area to the keyboard height
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener = new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Layout passes can still arrive after detach. Without an activity there
						// is no window to measure.
						if (getActivity() == null)
							return;
						View decorView = getActivity().getWindow().getDecorView();
						Rect r = new Rect();
						decorView.getWindowVisibleDisplayFrame(r);
						// Worked example: root 1920 minus action bar 112 gives 1808. A visible
						// frame 1000 tall gives diff 808, so the menu becomes 808 plus the status
						// bar height. A diff of 100 or less is treated as no keyboard.
						int height = decorView.getRootView().getHeight();
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
							height -= getResources().getDimensionPixelSize(R.dimen.action_bar_size);
						}
						int diff = height - (r.bottom - r.top);
						if (menuHeight == 0 && diff > 100) {
							menuHeight = diff + UiUtils.statusBarHeight;
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuContentView
									.getLayoutParams();
							params.height = menuHeight;
							Log.e("Height", menuHeight + " " + height);
							menuContentView.setLayoutParams(params);
						}
					}
				});
		UiUtils.setIconTintPrimary((ImageButton) view.findViewById(R.id.ib_tf_apply), R.drawable.ic_done);
		return view;
	}

	/**
	 * Clears every tab highlight and panel, then shows the one chosen. Index 0 shows no panel and
	 * raises the keyboard, and any other index hides the keyboard. An index with no case leaves
	 * everything hidden.
	 */
	private void selectTab(int tabIndex) {
		keypadButton.setSelected(false);
		fontButton.setSelected(false);
		tcolorButton.setSelected(false);
		stickerButton.setSelected(false);
		tbgButton.setSelected(false);
		fontView.setVisibility(View.GONE);
		tcolorView.setVisibility(View.GONE);
		stickerView.setVisibility(View.GONE);
		tbgView.setVisibility(View.GONE);
		FragmentHelper.setKeyboardVisible(getActivity(), editText, tabIndex == 0);
		switch (tabIndex) {
		case 0:
			keypadButton.setSelected(true);
			editText.requestFocus();

			break;
		case 1:
			fontButton.setSelected(true);
			fontView.setVisibility(View.VISIBLE);
			break;
		case 2:
			tcolorButton.setSelected(true);
			tcolorView.setVisibility(View.VISIBLE);
			break;
		case 3:
			tbgButton.setSelected(true);
			tbgView.setVisibility(View.VISIBLE);
			break;
		case 4:
			stickerButton.setSelected(true);
			stickerView.setVisibility(View.VISIBLE);
		// Case 4 falls through into default, which only breaks, so the result is the same as a
		// break.
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// The listener sits on the window's observer, which outlives this view.
		getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDestroyView();
		selectedFontButton = null;
	}

	/**
	 * Lays out six fonts per page. Each button carries its font index as a tag for
	 * fontClickListener.
	 */
	private class FontPagerAdapter extends PagerAdapter {

		Context context;

		public FontPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Ceiling division. For example, 14 fonts give 2 + 1 = 3 pages, and the last page
			// holds 2 fonts.
			return FragmentHelper.fonts.length / 6
					+ (FragmentHelper.fonts.length % 6 == 0 ? 0 : 1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, then added to the container by hand. The view itself is
			// returned as the page key that isViewFromObject compares.
			View view = inflater.inflate(R.layout.font_one_page, null, false);
			Button btnFont0 = (Button) view.findViewById(R.id.btn_st_font_0);
			Button btnFont1 = (Button) view.findViewById(R.id.btn_st_font_1);
			Button btnFont2 = (Button) view.findViewById(R.id.btn_st_font_2);
			Button btnFont3 = (Button) view.findViewById(R.id.btn_st_font_3);
			Button btnFont4 = (Button) view.findViewById(R.id.btn_st_font_4);
			Button btnFont5 = (Button) view.findViewById(R.id.btn_st_font_5);

			btnFont0.setTextSize(15);
			btnFont1.setTextSize(15);
			btnFont2.setTextSize(15);
			btnFont3.setTextSize(15);
			btnFont4.setTextSize(15);
			btnFont5.setTextSize(15);

			// Index of the first font on this page; page 2 covers indexes 12..17. Because getCount
			// rounds up, this index is always in range, so button 0 has no hiding branch.
			int num = position * 6;
			if (num < FragmentHelper.fonts.length) {
				btnFont0.setTag(num);
				// Font index 0 uses the default typeface, and its name is never loaded from
				// assets.
				if (num == 0) {
					btnFont0.setTypeface(null, Typeface.NORMAL);
				} else {
					// Typefaces are loaded from the "fonts/" asset folder each time a page is
					// instantiated.
					btnFont0.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
							+ FragmentHelper.fonts[num]));
				}
				btnFont0.setText(sampleText);
				btnFont0.setOnClickListener(fontClickListener);
			}
			// Each later slot outside the font list is made INVISIBLE, which keeps its space so
			// the buttons in use stay in place.
			num++;
			if (num < FragmentHelper.fonts.length) {
				btnFont1.setTag(num);
				btnFont1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
						+ FragmentHelper.fonts[num]));
				btnFont1.setText(sampleText);
				btnFont1.setOnClickListener(fontClickListener);
			} else {
				btnFont1.setVisibility(View.INVISIBLE);
			}
			num++;
			if (num < FragmentHelper.fonts.length) {
				btnFont2.setTag(num);
				btnFont2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
						+ FragmentHelper.fonts[num]));
				btnFont2.setText(sampleText);
				btnFont2.setOnClickListener(fontClickListener);
			} else {
				btnFont2.setVisibility(View.INVISIBLE);
			}
			num++;
			if (num < FragmentHelper.fonts.length) {
				btnFont3.setTag(num);
				btnFont3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
						+ FragmentHelper.fonts[num]));
				btnFont3.setText(sampleText);
				btnFont3.setOnClickListener(fontClickListener);
			} else {
				btnFont3.setVisibility(View.INVISIBLE);
			}
			num++;
			if (num < FragmentHelper.fonts.length) {
				btnFont4.setTag(num);
				btnFont4.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
						+ FragmentHelper.fonts[num]));
				btnFont4.setText(sampleText);
				btnFont4.setOnClickListener(fontClickListener);
			} else {
				btnFont4.setVisibility(View.INVISIBLE);
			}
			num++;
			if (num < FragmentHelper.fonts.length) {
				btnFont5.setTag(num);
				btnFont5.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/"
						+ FragmentHelper.fonts[num]));
				btnFont5.setText(sampleText);
				btnFont5.setOnClickListener(fontClickListener);
			} else {
				btnFont5.setVisibility(View.INVISIBLE);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

	}

	/**
	 * Recursively applies an alpha of 0..255. For a group it walks the children and sets the
	 * group's background. For an ImageView it sets the drawable and the background. For a TextView
	 * it sets the text color's alpha and the background. It returns true in every case.
	 */
	public boolean applyAlpha(int alpha, View v) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				applyAlpha(alpha, ((ViewGroup) v).getChildAt(i));
				if (((ViewGroup) v).getBackground() != null)
					((ViewGroup) v).getBackground().setAlpha(alpha);
			}

		} else if (v instanceof ImageView) {
			if (((ImageView) v).getDrawable() != null)
				((ImageView) v).getDrawable().setAlpha(alpha);
			if (((ImageView) v).getBackground() != null)
				((ImageView) v).getBackground().setAlpha(alpha);
		} else if (v instanceof TextView) {
			((TextView) v).setTextColor(((TextView) v).getTextColors()
					.withAlpha(alpha));
			if (((TextView) v).getBackground() != null)
				((TextView) v).getBackground().setAlpha(alpha);
		} else if (v instanceof EditText) {
			((EditText) v).setTextColor(((EditText) v).getTextColors()
					.withAlpha(alpha));
			if (((EditText) v).getBackground() != null)
				((EditText) v).getBackground().setAlpha(alpha);
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_tf_apply:
			// Editing replaces the old sticker: it is removed even when the new text is empty, so
			// clearing the text deletes it.
			if(FragmentHelper.selectedSticker != null){
				FragmentHelper.stickerLayer.removeView(FragmentHelper.selectedSticker);
			}
			FragmentHelper.setKeyboardVisible(getActivity(), editText, false);
			getActivity().onBackPressed();
			if (editText.getText().toString().length() > 0) {
				// A view can have only one parent, so the preview must leave mainView before it
				// joins the sticker layer.
				mainView.removeView(currentSticker);
				FragmentHelper.stickerLayer.addView(currentSticker);
				// The preview is activated only after it sits in the sticker layer.
				currentSticker.setIsResponse(true);
				currentSticker.setActive(true);
			}
			break;
		case R.id.ib_tf_discard:
			FragmentHelper.setKeyboardVisible(getActivity(), editText, false);
			getActivity().onBackPressed();
			break;
		case R.id.ib_st_keypad:
		case R.id.ib_st_font:
		case R.id.ib_st_tcolor:
		case R.id.ib_st_sticker:
		case R.id.ib_st_tbg:
			// The tag was set in onCreateView and equals the tab index.
			selectTab((Integer) ((ImageButton) view).getTag());
			break;
		default:
			break;
		}

	}

	/**
	 * One page per category, each page a grid of that category's stickers.
	 */
	private static class StickerPagerAdapter extends PagerAdapter {

		private List<String> categories = new ArrayList<String>();
		private Context context;

		public StickerPagerAdapter(Context context) {
			this.context = context;
			try {
				categories = Arrays.asList(context.getAssets().list("imoji"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The listed asset folders are replaced by the fixed category list
			categories = Arrays.asList(stickerCategories);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.sticker_one_page, container, false);
			container.addView(view);
			GridView gridView = (GridView) view.findViewById(R.id.gv_stickers);
			// A grid adapter is created for the category at this page position.
			final StickerGridAdapter adapter = new StickerGridAdapter(context, categories.get(position));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Tapping a sticker adds a new StickerTextView for that asset path straight to
					// the sticker layer. The fragment stays open.
					StickerTextView stickerView = new StickerTextView(context, adapter.getItem(position));
					FragmentHelper.stickerLayer.addView(stickerView);
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}
	
	/**
	 * Lists the files under "imoji/<category>". If listing throws IOException, the list stays
	 * empty and the grid shows nothing.
	 */
	private static class StickerGridAdapter extends BaseAdapter{
		
		private List<String> files = new ArrayList<String>();
		private String category;
		private Context context;
		
		StickerGridAdapter(Context context, String category){
			this.context = context;
			this.category = category;
			try {
				files = Arrays.asList(context.getAssets().list("imoji/" + category));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0. Clicks use the position instead.
			return 0;
		}
		
		@Override
		public String getItem(int position){
			// Example: category "emoji" and file "a.png" give "imoji/emoji/a.png", which becomes
			// the new sticker's source.
			return "imoji/"+ category +"/" + files.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			StickerViewHolder holder;
			// The thumbnail is loaded by ImageLoader from an "asset:" URI under
			// "stickers/<category>/".
			String path = "asset:" + "stickers/" + category + "/" + files.get(position);
			// A recycled row reuses its holder from the tag, so findViewById runs once per row
			// view.
			if(view == null){
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_sticker_item, parent, false);
				holder = new StickerViewHolder(view);
				view.setTag(holder);
			} else{
				holder = (StickerViewHolder) view.getTag();
			}
			ImageLoader.getInstance().displayImage(path, holder.imageView);
			return view;
		}
		
		private class StickerViewHolder{
			final ImageView imageView;
			
			StickerViewHolder(View view){
				this.imageView = (ImageView) view.findViewById(R.id.im_row_sticker);
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Raises the keyboard on resume when FragmentHelper reports it as closed.
		if (!FragmentHelper.keyboardOpen) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Runs for both user and programmatic progress changes, so forwarding from the secondary bars
	 * also lands here.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.sb_txtcolor:
			// The colors entries are resource ids resolved through getColor. The thumb is redrawn
			// for the new index.
			currentSticker.setTextColor(getResources().getColor(
					FragmentHelper.colors[progress]));
			txtColorSeek.setThumb(FragmentHelper.createThumb(getResources(), progress));
			break;
		case R.id.sb_txtcolor_opacity:
			// Fraction of max; progress 50 of 100 gives 0.5.
			currentSticker
					.setTextAlpha((float) progress / txtColorOpacitySeek.getMax());
			break;
		case R.id.sb_txtshadow_color:
			currentSticker.setShadowColor(getResources().getColor(
					FragmentHelper.colors[progress]));
			shadowColorSeek.setThumb(FragmentHelper.createThumb(getResources(), progress));
			break;
		case R.id.sb_txtshadow_opacity:
			// Maps progress 0..max linearly onto 1..-1. Progress 0 gives -(0-1) = 1, max gives
			// -(2-1) = -1, and half gives 0.
			currentSticker.setShadowSize((-1)
					* ((float) progress / shadowOpacitySeek.getMax() * 2 - 1));
			break;
		case R.id.sb_txtbg_opacity:
			// Progress 50 of 100 gives 127 for the recursive drawable and text alpha, and 0.5 for
			// the view alpha.
			applyAlpha((int) (255f * progress / bgOpacitySeek.getMax()),
					currentSticker);
			currentSticker.setAlpha(((float) progress / bgOpacitySeek.getMax()));
			break;
		case R.id.sb_txtcolor_sec:
			// Skipping an equal value avoids a redundant set. When the value differs, the primary
			// bar's own callback applies the color.
			if (txtColorSeek.getProgress() != progress)
				txtColorSeek.setProgress(progress);
			break;
		case R.id.sb_txtshadow_color_sec:
			if (shadowColorSeek.getProgress() != progress) {
				shadowColorSeek.setProgress(progress);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
