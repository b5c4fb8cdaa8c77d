package z2;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the media library's loadable parser: turns the bytes loaded from uri into an
 * object.
 */
public interface Parser {
    Object parse(Uri uri, InputStream inputStream) throws IOException;
}
