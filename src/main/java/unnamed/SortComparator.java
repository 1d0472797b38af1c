/*
 * Ordering test for MiscUtil.sort; callers here return true when a's key is smaller.
 */
package unnamed;

public interface SortComparator {
  public boolean compare(Object a, Object b);
}
