/*
 * Holds two integer view ID constants, one for each named view tree owner.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 2131231260;

  public static final int view_tree_view_model_store_owner = 2131231261;
}
