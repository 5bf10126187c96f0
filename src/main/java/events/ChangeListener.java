package events;

/**
 * onChange takes no arguments, so no ChangeType reaches a listener through this call.
 */
public interface ChangeListener {

  /**
   * Kinds of change that can be reported.
   */
  enum ChangeType {
    CHILD_REMOVED,
    CHILD_ADDED,
    CHILD_MOVED,
    CHILD_CHANGED,
    VALUE
  }

  void onChange();

  String toString();
}
