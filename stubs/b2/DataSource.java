package b2;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the media library's data source: open a spec, read its bytes, close. open returns
 * the number of bytes that can be read, or -1 when unknown.
 */
public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or -1 at the end of the opened range. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    Uri getUri();

    /** The response headers of the open source; none unless the source has some. */
    default Map getResponseHeaders() {
        return Collections.emptyMap();
    }

    void addTransferListener(TransferListener listener);
}
