// Stand-in for the media engine's extractor input with its position and length.
package extractor;

public interface InputSource extends PeekableInput {
    long getPosition();

    long getLength();
}
