// Stand-in for a library's pending action.
package app.action;

public interface PendingAction {
    void perform();
}
