package app.grid;

/**
 * Determines the size of a panel inside a column.
 */
public enum PanelSize {
  /**
   * Each constant pairs a width fraction with a height fraction.
   */
  FullWidthFullHeight, FullWidthHalfHeight, HalfWidthFullHeight, HalfWidthHalfHeight, HalfWidthThirdHeight, FullWidthThirdHeight
}
