/*
 * Holds one integer view ID constant, view_tree_lifecycle_owner, for lookups by resource ID.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = 2131231259;
}
