/*
 * Cubic ease-out from b to b+c, slowing as t nears d.
 */
package com.obterex.pip.imagezoom;

public class CubicEaseOut implements Easing {
	@Override
	public double ease (double t, double b, double c, double d) {
		return c*((t=t/d-1)*t*t + 1) + b;
	}
}
