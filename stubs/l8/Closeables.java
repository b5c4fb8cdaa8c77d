package l8;

import java.io.IOException;

import b2.DataSource;

/**
 * Stand-in for the media library's data source helper: closes a source, ignoring a failure.
 */
public final class Closeables {
    public static void closeQuietly(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        try {
            dataSource.close();
        } catch (IOException ignored) {
            // Closing is best effort here.
        }
    }
}
