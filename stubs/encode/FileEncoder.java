// Stand-in for the image loader's encoder of data into a file.
package encode;

import java.io.File;

public interface FileEncoder {
    boolean encodeToFile(Object data, File file, EncodeOptions options);
}
