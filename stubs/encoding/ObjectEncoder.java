// Stand-in for the encoders library's encoder of an object as a set of fields.
package encoding;

public interface ObjectEncoder extends Encoder {
}
