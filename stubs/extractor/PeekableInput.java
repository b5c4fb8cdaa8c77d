package extractor;

/**
 * Stand-in for the media engine's extractor input. Reads move the read position; peeks move a
 * peek position ahead of it. End of input is thrown as java.io.EOFException, which these
 * methods do not declare.
 */
public interface PeekableInput {
    void peekFully(byte[] target, int offset, int length);

    void advancePeekPosition(int length);

    void resetPeekPosition();

    /** Moves the read position on; the peek position restarts there. */
    void skipFully(int length);
}
