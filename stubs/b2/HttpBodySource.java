package b2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for what the media library's HTTP data sources (DefaultHttpDataSource, a9.CallDataSource)
 * share: the request's method and Range header, the status check, and the answer's body, skipped
 * forward when a server ignored the range and read up to bytesRemaining (-1: to its end).
 */
public abstract class HttpBodySource implements DataSource {
    protected final ArrayList<TransferListener> listeners = new ArrayList<>();
    protected DataSpec dataSpec;
    protected InputStream stream;
    protected Map<String, List<String>> responseHeaders = Collections.emptyMap();
    protected long bytesRemaining;

    /** The body of the answer; open may fail as reading it does. */
    protected interface Body {
        InputStream open() throws IOException;
    }

    /** Closes the answer; it does not fail. */
    @Override
    public abstract void close();

    protected static String method(DataSpec spec) {
        return spec.httpMethod == 2 ? "POST" : spec.httpMethod == 3 ? "HEAD" : "GET";
    }

    /** The Range header value, or null when the whole resource is asked for. */
    protected static String range(DataSpec spec) {
        if (spec.position == 0L && spec.length == -1L) {
            return null;
        }
        return "bytes=" + spec.position + "-" + (spec.length == -1L ? "" : String.valueOf(spec.position + spec.length - 1));
    }

    protected static DataSourceException connectFailure(DataSpec spec, IOException e) {
        return e instanceof InterruptedIOException
                ? new ReadInterruptedException("Unable to connect to " + spec.uri, e)
                : new ResourceException("Unable to connect to " + spec.uri, e);
    }

    /** A status other than 2xx closes this source and fails. */
    protected final void checkStatus(int code) throws ContentUnavailableException {
        if (code < 200 || code > 299) {
            close();
            throw new ContentUnavailableException("Response code: " + code);
        }
    }

    /** Opens the body and skips skip bytes of it; a failure closes this source. */
    protected final void openBody(Body body, long skip) throws IOException {
        try {
            stream = body.open();
            while (skip > 0L) {
                long skipped = stream.skip(skip);
                if (skipped <= 0L) {
                    if (stream.read() == -1) {
                        throw new ContentUnavailableException("Position beyond the end of " + dataSpec.uri);
                    }
                    skipped = 1L;
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            close();
            throw e instanceof DataSourceException ? e : new ResourceException("Unable to read " + dataSpec.uri, e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0L || stream == null) {
            return -1;
        }
        int read;
        try {
            read = stream.read(buffer, offset, bytesRemaining == -1L ? length : (int) Math.min(length, bytesRemaining));
        } catch (InterruptedIOException e) {
            throw new ReadInterruptedException("Read timed out on " + dataSpec.uri, e);
        } catch (IOException | RuntimeException e) {
            throw new ResourceException("Unable to read " + dataSpec.uri, e);
        }
        if (read == -1) {
            if (bytesRemaining != -1L) {
                throw new ResourceException("Connection closed early on " + dataSpec.uri);
            }
            return -1;
        }
        if (bytesRemaining != -1L) {
            bytesRemaining -= read;
        }
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    public Map getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }
}
