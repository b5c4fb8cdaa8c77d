// Stand-in for the host's mouse-cursor handler (the view that shows system cursors).
package cursor;

public interface CursorController {
    void activateSystemCursor(String kind);
}
