/*
 * Callback with one no-argument method, onDoubleTap, for a double tap.
 */
package com.obterex.pip.imagezoom;

public interface DoubleTapListener
{
	
	public void onDoubleTap();

}
