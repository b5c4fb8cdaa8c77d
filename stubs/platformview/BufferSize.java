// Stand-in for the host's platform-view buffer size, the answer to a resize.
package platformview;

public final class BufferSize {
    public final int width;
    public final int height;

    public BufferSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
