/*
 * Callback with one no-argument method, onLongPress, for a long press.
 */
package com.obterex.pip.imagezoom;

public interface LongPressListener
{
	
	public void onLongPress();

}
