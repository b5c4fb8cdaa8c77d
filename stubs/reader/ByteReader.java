// Stand-in for the image loader's header reader over a stream.
package reader;

public interface ByteReader {
    short readByte() throws EndOfStreamException;

    int readUnsignedShort() throws EndOfStreamException;

    int readFully(int length, byte[] buffer) throws EndOfStreamException;

    long skip(long count);
}
