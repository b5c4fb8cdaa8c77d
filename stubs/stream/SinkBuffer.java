package stream;

import java.util.Arrays;

/**
 * Stand-in for the I/O library's byte buffer: bytes written at the end are read from the front.
 */
public final class SinkBuffer {
    private byte[] data = new byte[8192];
    private int head;
    private int tail;

    public long size() {
        return tail - head;
    }

    public void write(byte[] source, int offset, int count) {
        if (data.length - tail < count) {
            int size = tail - head;
            byte[] target = size + count > data.length ? new byte[Math.max(data.length * 2, size + count)] : data;
            System.arraycopy(data, head, target, 0, size);
            data = target;
            head = 0;
            tail = size;
        }
        System.arraycopy(source, offset, data, tail, count);
        tail += count;
    }

    /** Moves up to count bytes into target; -1 when this buffer is empty. */
    public int read(byte[] target, int offset, int count) {
        if (head == tail) {
            return -1;
        }
        int n = Math.min(count, tail - head);
        System.arraycopy(data, head, target, offset, n);
        head += n;
        if (head == tail) {
            head = 0;
            tail = 0;
        }
        return n;
    }

    /** Moves up to byteCount bytes into sink; -1 when this buffer is empty. */
    public long read(SinkBuffer sink, long byteCount) {
        if (head == tail) {
            return -1L;
        }
        int n = (int) Math.min(byteCount, tail - head);
        sink.write(Arrays.copyOfRange(data, head, head + n), 0, n);
        head += n;
        return n;
    }
}
