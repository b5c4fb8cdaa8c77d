// Stand-in for the image loader's byte-array pool: arrays put back are handed out again.
package shared;

import java.util.ArrayList;

public final class ByteArrayPool {
    private final ArrayList<byte[]> free = new ArrayList<>();

    /** A pooled array of at least size bytes, or a new one. */
    public synchronized Object get(int size, Class type) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).length >= size) {
                return free.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        free.add(array);
    }
}
