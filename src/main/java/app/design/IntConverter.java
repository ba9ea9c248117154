/*
 * Has a single abstract method turning one int into another, so a lambda can implement it.
 */
package app.design;

public interface IntConverter {
  int apply(int width);
}
