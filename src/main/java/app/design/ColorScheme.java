/*
 * Supplies four colors (fill, stroke, text and background) as packed ARGB color ints.
 */
package app.design;

import androidx.annotation.ColorInt;

public interface ColorScheme {
  @ColorInt int getFillColor();

  @ColorInt int getStrokeColor();

  @ColorInt int getTextColor();

  @ColorInt int getBackgroundColor();
}
