/*
 * Three border thickness levels, declared in order from none through thin to fat.
 */
package app.design;

public enum BorderWidth {
  NONE, THIN, FAT
}
