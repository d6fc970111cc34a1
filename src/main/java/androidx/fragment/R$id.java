package androidx.fragment;

/**
 * Holds only static int ids, assigned once when the class loads.
 */
public final class R$id {
  public static int fragment_container_view_tag;
  
  public static int special_effects_controller_view_tag;
  
  public static int visible_removing_fragment_view_tag;
  
  static {
    fragment_container_view_tag = 2131362183;
    visible_removing_fragment_view_tag = 2131362776;
    special_effects_controller_view_tag = 2131362641;
  }
  
  /**
   * Private constructor stops instantiation.
   */
  private R$id() {}
}
