/*
 * Callback with one no-argument method, onSingleTap, for a single tap.
 */
package com.obterex.pip.imagezoom;

public interface SingleTapListener
{
	
	public void onSingleTap();

}
