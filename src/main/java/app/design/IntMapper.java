/*
 * Has the same int-to-int shape as IntConverter, and a lambda can implement it too.
 */
package app.design;

public interface IntMapper {
  int apply(int source);
}
