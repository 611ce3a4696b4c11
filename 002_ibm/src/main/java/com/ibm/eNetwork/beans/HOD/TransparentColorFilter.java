package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Makes the pixels of one colour transparent, so the text drawn in that colour lets what is
 * beneath show through (transparent reverse video).
 */
class TransparentColorFilter extends RGBImageFilter {

	private int rgb;

	TransparentColorFilter(Color color) {
		// Alpha is dropped, so only the colour is compared: opaque red and half-transparent red
		// both match.
		this.rgb = color.getRGB() & 0xffffff;
		this.canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int argb) {
		// A match becomes 0, which is fully transparent.
		return (argb & 0xffffff) == this.rgb ? 0 : argb;
	}
}
