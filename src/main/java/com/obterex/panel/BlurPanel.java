/*
 * Slider panel whose subclass supplies the get, set and apply steps for blur. init records the
 * starting radius. Back and cancel restore that radius, then the animated hide applies it, while
 * confirm applies the current radius.
 */
package com.obterex.panel;

import android.app.Activity;
import android.content.Context;

import listeners.OnCompleteListener;

public abstract class BlurPanel extends SinglePanel  {
 
	private float  blurRadius =0f;
	public BlurPanel(Context context) { 
		super(context); 
	}
	@Override
	public boolean handleBack() {
		setBlurValue(blurRadius);
		hideAnimated(new OnCompleteListener() {
			@Override
			public void onComplete() {
				applyBlur();
			}
		});
		return super.handleBack();
	}
	
	@Override
	public void confirm() {
		hideAnimated(new OnCompleteListener() {
			@Override
			public void onComplete() {
				applyBlur();
			}
		});
	}
	
	@Override
	public void cancel() {
		handleBack();
	}
	
	@Override
	public void select(int position) {
		// The slider stands at four times the radius, as init sets it.
		float radius= position / 4f;
		// A slider value of 10 gives radius 2.5. An unchanged radius is not set again.
		if(radius!= getBlurValue()){
			setBlurValue(radius);
		}		
	}
	protected void init(Activity ctx,  float value) {
		// Kept so that handleBack can restore it.
		blurRadius = value;
		super.setup(ctx);
		setSliderValue((int)value*4);
		setBlurValue(value);
	}
	@Override
	public void release() {

	}
	@Override
	 public  String getTitle(){return "Blur";}
	 
    abstract void setBlurValue(float  radius);
     
    abstract void applyBlur(); 
	 
	abstract float getBlurValue();
	

}
