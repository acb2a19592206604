/*
 * Turns a java.awt.Color into hex text for the GML output, such as "#FF0000" for opaque red.
 */
package app.graphml;

import java.awt.Color;

/**
 * Writes a colour as "#RRGGBB", with a fourth byte for the alpha when it is not opaque.
 */
public class ColorEncoder {
  private ColorEncoder() {
  }

  public static String encode(Color color) {
    String rgb = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    // Alpha follows blue, so red at alpha 128 becomes "#FF000080".
    return color.getAlpha() == 255 ? rgb : rgb + String.format("%02X", color.getAlpha());
  }
}
