/*
 * Of the flags, only FLAG_IGNORE_CACHE_ON_ERROR is honoured here: unlike the library's cache data
 * source, this one never blocks on a key another reader holds, never skips the cache for requests
 * of unset length, and keeps no redirected URI in the cache metadata.
 */
package c2;

import android.net.Uri;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.Map;

import b2.DataSource;
import b2.DataSourceException;
import b2.DataSpec;
import b2.DataSpecBuilder;
import b2.TransferListener;

/**
 * Stand-in for the media library's cache data source. The requested range is read span by span:
 * cached spans from their files through cacheRead, holes from upstream, and while a hole is read
 * its bytes go into the cache through sink (no sink: read-only). A hole another reader is filling
 * is read from upstream uncached. With FLAG_IGNORE_CACHE_ON_ERROR a failing cache read goes on
 * from upstream. Failures other than interruptions reach the caller as DataSourceException.
 */
public final class CacheDataSource implements DataSource {
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public final Cache cache;
    public final DataSource upstream;
    public final DataSource cacheRead;
    public final CacheDataSink sink;
    public final CacheKeyFactory cacheKeyFactory;
    public final int flags;
    public final CacheEventListener listener;
    private DataSpec requestSpec;
    private String key;
    private long readPosition;
    private long bytesRemaining;
    private DataSource current;
    private boolean currentIsCache;
    private boolean currentBounded;
    private boolean writing;
    private CacheSpan hole;
    private boolean ignoreCache;
    private long cachedBytesRead;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheRead, CacheDataSink sink,
            CacheKeyFactory cacheKeyFactory, int flags, CacheEventListener listener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheRead = cacheRead;
        this.sink = sink;
        this.cacheKeyFactory = cacheKeyFactory;
        this.flags = flags;
        this.listener = listener;
    }

    @Override
    public long open(DataSpec spec) throws DataSourceException {
        try {
            requestSpec = spec;
            key = cacheKeyFactory.buildCacheKey(spec);
            readPosition = spec.position;
            ignoreCache = false;
            cachedBytesRead = 0L;
            long contentLength = ContentMetadata.getContentLength(cache.getContentMetadata(key));
            if (spec.length != -1L) {
                bytesRemaining = spec.length;
            } else if (contentLength != -1L) {
                bytesRemaining = contentLength - spec.position;
                if (bytesRemaining < 0L) {
                    throw new DataSourceException("Position " + spec.position + " beyond the end of " + spec.uri);
                }
            } else {
                bytesRemaining = -1L;
            }
            if (bytesRemaining != 0L) {
                openNext();
            }
            return bytesRemaining;
        } catch (IOException e) {
            closeQuietly();
            throw wrap(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws DataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0L) {
            return -1;
        }
        try {
            int read;
            try {
                read = current.read(buffer, offset, length);
            } catch (IOException e) {
                if (!currentIsCache || (flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
                // Here the read goes on from upstream at once and the cache error is hidden; the
                // library's source rethrows it and skips the cache only on later opens.
                closeCurrentQuietly();
                ignoreCache = true;
                openNext();
                return read(buffer, offset, length);
            }
            if (read == -1) {
                boolean more = currentIsCache || currentBounded;
                if (!more && writing && bytesRemaining == -1L) {
                    setContentLength(readPosition);
                }
                closeCurrent();
                if (!more) {
                    bytesRemaining = 0L;
                    return -1;
                }
                openNext();
                return read(buffer, offset, length);
            }
            // A failed cache write only stops caching here, while in the library's source the
            // sink's error fails the read.
            if (writing) {
                try {
                    sink.write(buffer, offset, read);
                } catch (CacheException e) {
                    // The cache lost this write; the reader still gets its bytes.
                    writing = false;
                }
            }
            if (currentIsCache) {
                cachedBytesRead += read;
            }
            readPosition += read;
            if (bytesRemaining != -1L) {
                bytesRemaining -= read;
            }
            return read;
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public void close() throws DataSourceException {
        if (listener != null && cachedBytesRead > 0L) {
            listener.onCachedBytesRead(cache.getCacheSpace(), cachedBytesRead);
            cachedBytesRead = 0L;
        }
        requestSpec = null;
        try {
            closeCurrent();
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    @Override
    public Uri getUri() {
        return current == upstream ? upstream.getUri() : requestSpec == null ? null : requestSpec.uri;
    }

    @Override
    public Map getResponseHeaders() {
        return current == upstream ? upstream.getResponseHeaders() : Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        cacheRead.addTransferListener(transferListener);
        upstream.addTransferListener(transferListener);
    }

    /** Opens the source for the bytes at readPosition: a cached span, a hole, or upstream alone. */
    private void openNext() throws IOException {
        CacheSpan span = ignoreCache ? null : cache.startReadWriteNonBlocking(key, readPosition, bytesRemaining);
        DataSpecBuilder next = requestSpec.buildUpon();
        next.key = key;
        next.position = readPosition;
        next.length = bytesRemaining;
        if (span != null && span.isCached) {
            long filePosition = readPosition - span.position;
            next.uri = Uri.fromFile(span.file);
            next.position = filePosition;
            next.length = bytesRemaining == -1L ? span.length - filePosition : Math.min(span.length - filePosition, bytesRemaining);
            current = cacheRead;
            currentIsCache = true;
        } else {
            if (span != null) {
                next.length = span.length;
                if (sink != null) {
                    hole = span;
                    writing = true;
                } else {
                    cache.releaseHoleSpan(span);
                }
            }
            current = upstream;
            currentIsCache = false;
        }
        DataSpec spec = next.build();
        currentBounded = spec.length != -1L;
        long opened = current.open(spec);
        // An unbounded read, or a resource that ends before the hole does, settles the length.
        if (!currentIsCache && (!currentBounded || opened < spec.length) && opened != -1L) {
            bytesRemaining = opened;
            if (writing) {
                setContentLength(readPosition + opened);
            }
        }
        if (writing) {
            sink.open(spec);
        }
    }

    private void setContentLength(long length) throws CacheException {
        ContentMetadataMutations mutations = new ContentMetadataMutations();
        mutations.set(ContentMetadata.KEY_CONTENT_LENGTH, Long.toString(length));
        cache.applyContentMetadataMutations(key, mutations);
    }

    private void closeCurrent() throws IOException {
        DataSource open = current;
        if (open == null) {
            return;
        }
        current = null;
        try {
            open.close();
            if (writing) {
                sink.close();
            }
        } finally {
            writing = false;
            if (hole != null) {
                cache.releaseHoleSpan(hole);
                hole = null;
            }
        }
    }

    private void closeCurrentQuietly() {
        try {
            closeCurrent();
        } catch (IOException ignored) {
            // The failed source is left behind.
        }
    }

    private void closeQuietly() {
        closeCurrentQuietly();
        requestSpec = null;
    }

    /** Hands interruptions on as they are and wraps every other failure. */
    private static DataSourceException wrap(IOException e) {
        // This wrapping belongs to the stub: the library's cache data source lets each IOException
        // reach the caller as it is.
        if (e instanceof DataSourceException) {
            return (DataSourceException) e;
        }
        if (e instanceof InterruptedIOException) {
            throw CacheDataSource.<RuntimeException>sneakyThrow(e);
        }
        return new DataSourceException(e.getMessage(), e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
