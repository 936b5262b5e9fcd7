package com.obterex.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obterex.pipphotoeditor.R;

/**
 * A slider with the panel's title and confirm / cancel buttons; a change of the slider reaches
 * select(progress).
 */
public abstract class SinglePanel extends OverlayPanel {
	private SeekBar slider;
	private TextView titleView;
	/**
	 * Set while setSliderValue moves the slider, so that move is not reported to select.
	 */
	private boolean ignoreProgress = false;

	public SinglePanel(Context context) {
		super(context);
	}

	public void setup(Activity activity) {
		activity.getLayoutInflater().inflate(R.layout.panel_single, this, true);
		titleView = (TextView) findViewById(R.id.tv_single_title);
		titleView.setText(getTitle());
		slider = (SeekBar) findViewById(R.id.sb_single);
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!ignoreProgress) {
					select(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		findViewById(R.id.btn_single_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		findViewById(R.id.btn_single_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setSliderValue(int value) {
		ignoreProgress = true;
		slider.setProgress(value);
		ignoreProgress = false;
	}

	@Override
	public void refresh() {
		// The title may have changed since setup (ColorFilterPanel.setTitle).
		titleView.setText(getTitle());
		super.refresh();
	}

	public abstract void select(int progress);
}
