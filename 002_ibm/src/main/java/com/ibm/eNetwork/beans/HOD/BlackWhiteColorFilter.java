package com.ibm.eNetwork.beans.HOD;

import java.awt.image.RGBImageFilter;

/**
 * Image filter that turns every pixel into its inverted gray value.
 */
public class BlackWhiteColorFilter extends RGBImageFilter {
  public BlackWhiteColorFilter() {
    // since this filter could care less about the ColorModel, it
    // can filter the indexed pixels
    this.canFilterIndexColorModel = true;
  }

  /**
   * Averages the three channels and inverts the average, so white 0xFFFFFF gives 0 and black gives
   * 255. Alpha is always forced opaque.
   */
  public synchronized int filterRGB(int x, int y, int RGB) {
    int value = ((RGB & 0x00FF0000) >> 16) + (RGB & 0x000000FF)+ ((RGB & 0x0000FF00) >> 8);
    value = (~(value/3)) & 0x000000FF;
    return (0xFF000000 | value << 16 | value << 8 | value);
  }
}
