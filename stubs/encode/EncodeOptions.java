// Stand-in for the image loader's encode options.
package encode;

public interface EncodeOptions {
}
