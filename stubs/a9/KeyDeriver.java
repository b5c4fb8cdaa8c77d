package a9;

/**
 * Stand-in for the key library's key derivers; kind 9 derives AES-SIV keys. Nothing in the project
 * derives a key, so it carries nothing.
 */
public final class KeyDeriver {
    public KeyDeriver(int kind) {
    }
}
