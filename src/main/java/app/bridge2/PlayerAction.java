/*
 * Declares three named player actions, stop, recheck and rebind, with no data or behavior.
 */
package app.bridge2;

public enum PlayerAction {
    STOP,
    RECHECK,
    REBIND;
}
