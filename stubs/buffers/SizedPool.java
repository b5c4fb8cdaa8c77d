// Stand-in for a library's object pool of a fixed size.
package buffers;

public final class SizedPool {
    public final int size;

    public SizedPool(int size) {
        this.size = size;
    }
}
