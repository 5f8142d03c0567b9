/*
 * Resolves color theme attributes to ARGB ints and does small color math: a light-or-dark test
 * based on luminance, and compositing with a scaled overlay alpha. resolveColor falls back to a
 * caller default when the attribute does not resolve, while resolveColorFromView passes the view's
 * class name to ThemeAttrs.resolveOrThrow.
 */
package ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import resources.ThemeAttrs;

public abstract class ThemeColors {
  /**
   * A reusable per-thread scratch array, so isColorLight allocates nothing per call and threads
   * never share it.
   */
  private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

  public static int resolveColor(int attr, Context context, int defaultColor) {
    Integer color;
    TypedValue value;
    value = ThemeAttrs.resolve(context, attr);
    {
      if (value != null) {
        var resourceId = value.resourceId;
        // A nonzero resourceId means the attribute points to a color resource; otherwise data
        // holds the literal color.
        if (resourceId != 0) {
          color = context.getColor(resourceId);
        } else {
          color = value.data;
        }
      } else {
        color = null;
      }
    }
    return color != null ? color : defaultColor;
  }

  public static int resolveColorFromView(int attr, View view) {
    var context = view.getContext();
    TypedValue value;
    {
      value = ThemeAttrs.resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
      var resourceId = value.resourceId;
      if (resourceId != 0) {
        return context.getColor(resourceId);
      }
      return value.data;
    }
  }

  public static boolean isColorLight(int color) {
    // Zero, which is fully transparent black, is reported as not light.
    if (color == 0) {
      return false;
    }
    // Converts sRGB to linear light: channel 10 gives 0.0392 < 0.04045, so 0.0392/12.92 ≈ 0.00303;
    // channel 255 gives 1.0.
    var linearRed = ((double) Color.red(color) / 255) < 0.04045
        ? (double) Color.red(color) / 255 / 12.92
        : Math.pow(((double) Color.red(color) / 255 + 0.055) / 1.055, 2.4);
    var linearGreen = ((double) Color.green(color) / 255) < 0.04045
        ? (double) Color.green(color) / 255 / 12.92
        : Math.pow(((double) Color.green(color) / 255 + 0.055) / 1.055, 2.4);
    var linearBlue = ((double) Color.blue(color) / 255) < 0.04045
        ? (double) Color.blue(color) / 255 / 12.92
        : Math.pow(((double) Color.blue(color) / 255 + 0.055) / 1.055, 2.4);
    // Scratch array, one per thread, that receives the CIE XYZ values
    ThreadLocal tempArray = TEMP_ARRAY;
    var xyz = (double[]) tempArray.get();
    if (xyz == null) {
      xyz = new double[3];
      tempArray.set(xyz);
    }
    if (xyz.length != 3) {
      throw new IllegalArgumentException("outXyz must have a length of 3.");
    }
    xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
    // Y = 0.2126R + 0.7152G + 0.0722B, so white scores 1.0 and is light, pure green 0.7152 is
    // light, and pure red 0.2126 is not.
    xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
    xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
    // The Y component scaled to 0..1 is the relative luminance
    return xyz[1] / 100.0 > 0.5;
  }

  /**
   * Scales the overlay's own alpha, for example 255 × 0.5 = 127.5, rounded to 128, then composites
   * the result over the background.
   */
  public static int blendWithAlpha(float overlayAlpha, int backgroundColor, int overlayColor) {
    return ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)),
        backgroundColor);
  }
}
