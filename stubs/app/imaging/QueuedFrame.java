// Stand-in for the camera library's image frame waiting for analysis.
package app.imaging;

public interface QueuedFrame {
}
