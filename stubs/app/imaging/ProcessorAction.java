// Stand-in for the camera library's deferred processor action.
package app.imaging;

public interface ProcessorAction {
    void execute();
}
