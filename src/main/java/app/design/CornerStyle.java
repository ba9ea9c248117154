/*
 * Four corner shapes, declared in order from sharp to circular.
 */
package app.design;

public enum CornerStyle {
  SHARP, ROUNDED, EXTRA_ROUNDED, CIRCULAR
}
