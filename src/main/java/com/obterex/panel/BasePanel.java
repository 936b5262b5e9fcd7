package com.obterex.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listeners.OnCompleteListener;

/**
 * A tool panel of the editors: shown with refresh(), hidden with hide(), both faded; the
 * OnCompleteListener runs once a hide ends.
 */
public class BasePanel extends FrameLayout {
	private static final int DURATION = 200;

	OnCompleteListener completeListener;
	private ObjectAnimator animator;

	public BasePanel(Context context) {
		super(context);
	}

	public BasePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the panel, fading it in.
	 */
	public void refresh() {
		// A panel already showing fades on from where it is.
		float from = getVisibility() == VISIBLE ? getAlpha() : 0f;
		setVisibility(VISIBLE);
		fade(from, 1f, null);
	}

	public void hide() {
		hideAnimated(completeListener);
	}

	/**
	 * Fades the panel out, leaves it GONE, then calls the listener.
	 */
	public void hideAnimated(final OnCompleteListener listener) {
		fade(getAlpha(), 0f, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(GONE);
				setAlpha(1f);
				if (listener != null) {
					listener.onComplete();
				}
			}
		});
	}

	private void fade(float from, float to, AnimatorListenerAdapter endListener) {
		if (animator != null) {
			// The running fade is dropped without its end action.
			animator.removeAllListeners();
			animator.cancel();
		}
		animator = ObjectAnimator.ofFloat(this, ALPHA, from, to);
		animator.setDuration(DURATION);
		if (endListener != null) {
			animator.addListener(endListener);
		}
		animator.start();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.completeListener = listener;
	}

	/**
	 * Returns true when the panel consumed the back press.
	 */
	public boolean handleBack() {
		return false;
	}

	public void release() {
	}

	public void dispose() {
		release();
	}

	public String getTitle() {
		return "";
	}

	public void reset() {
	}
}
