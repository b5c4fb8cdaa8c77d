package app.callback;

/**
 * Receives the bytes a request produced, or null when it produced none.
 */
public interface ByteListener {
    void onBytes(byte[] bytes);
}
