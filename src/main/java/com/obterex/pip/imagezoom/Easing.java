/*
 * Easing contract: value at time t, given start b, change c and duration d.
 */
package com.obterex.pip.imagezoom;

public interface Easing {
	public double ease (double t, double b, double c, double d);
}
