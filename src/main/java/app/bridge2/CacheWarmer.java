/*
 * Prefetches the opening of a video into the shared VideoCacheManager.cache. preload picks the
 * route: a .mp4 or .m4v path gets its first 2097152 bytes, while any other URL is parsed as a
 * playlist and its first short segments, with their keys and init sections, go through cacheRange.
 * All network traffic passes through ThrottledSource, which calls checkLimits and adds to
 * bytesRead, so the cancelled flag and the 4194304-byte budget can stop a run mid-read. preload
 * also sets startTime, the origin of ThrottledSource's pacing.
 */
package app.bridge2;

import android.net.Uri;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import b2.ContentUnavailableException;
import b2.DataSourceException;
import b2.DataSpec;
import b2.DataSpecBuilder;
import b2.DataSourceInputStream;
import b2.DefaultHttpDataSource;
import b2.ParserException;
import b2.ReadInterruptedException;
import b2.ResourceException;
import b2.SourceException;
import b2.StreamDataSource;
import c2.Cache;
import c2.CacheDataSink;
import c2.CacheDataSource;
import c2.CacheDataSourceFactory;
import c2.ContentMetadata;
import c2.SimpleCache;
import d7.OperationCanceledException;
import i9.RequestProperties;
import l8.Closeables;
import l8.Preconditions;
import m2.MasterPlaylist;
import m2.MediaPlaylist;
import m2.Playlist;
import m2.PlaylistParser;
import m2.Segment;
import m2.SegmentBase;
import m2.Variant;
import t8.ImmutableList;
import y1.UriUtil;

public final class CacheWarmer {
    public final String url;
    /**
     * Request headers with reserved names removed by VideoCacheManager.copyHeaders, sent on every
     * playlist and range request.
     */
    public final HashMap headers;
    public final String cacheKey;
    public final String baseKey;
    /**
     * Set from other threads to stop the run; checked before each open and read, and between read
     * chunks in cacheRange.
     */
    public volatile boolean cancelled;
    public long startTime;
    /**
     * Total bytes delivered by every ThrottledSource of this warmer, across all playlists and
     * ranges of one run.
     */
    public long bytesRead;

    public CacheWarmer(String baseKey, String url, Map requestHeaders) {
        this.baseKey = baseKey;
        this.url = url;
        this.headers = VideoCacheManager.copyHeaders(requestHeaders);
        this.cacheKey = VideoCacheManager.buildKey(baseKey, requestHeaders);
    }

    /**
     * Cancellation raises InterruptedIOException, and reaching 4194304 bytes raises
     * PlaybackInterruptedException; either one unwinds the current cacheRange or preload.
     * sneakyThrow lets the checked exception escape a method that declares none.
     */
    public final void checkLimits() {
        try {
            if (this.cancelled) {
                throw new InterruptedIOException();
            }

            if (this.bytesRead >= 4194304L) {
                throw new PlaybackInterruptedException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Playlist bytes go through the same throttled source, so they count against the warmer's
     * budget. The parser gets the URI the HTTP source reports after opening when it has one,
     * otherwise the requested URI, and relative entries resolve against it.
     */
    public final Playlist fetchPlaylist(Uri uri) throws IOException {
        RequestProperties requestProperties = new RequestProperties(9);
        requestProperties.putAll(this.headers);
        DefaultHttpDataSource defaultHttpDataSource = new DefaultHttpDataSource(2000, 2000, requestProperties);
        ThrottledSource throttledSource = new ThrottledSource(defaultHttpDataSource, this);
        DataSpec dataSpec = new DataSpec(uri);
        try (DataSourceInputStream dataSourceInputStream = new DataSourceInputStream(throttledSource, dataSpec)) {
            dataSourceInputStream.open();
            return new PlaylistParser().parse(defaultHttpDataSource.getUri() != null ? defaultHttpDataSource.getUri() : uri, dataSourceInputStream);
        }
    }

    /**
     * Ensures the range [position, position + length) of uri is cached, downloading only missing
     * spans; a length of -1 means up to the end of the resource. Data is written through
     * CacheDataSink as it is read.
     */
    public final void cacheRange(Uri uri, long position, long length) throws DataSourceException, ParserException, ContentUnavailableException, ReadInterruptedException, SourceException, ResourceException {
        checkLimits();
        Map emptyHeaders = Collections.EMPTY_MAP;
        Preconditions.checkNotNull(uri, "The uri must be set.");
        DataSpec dataSpec = new DataSpec(uri, 0L, 1, null, emptyHeaders, position, length, null, 0);
        RequestProperties requestProperties = new RequestProperties(9);
        requestProperties.putAll(this.headers);
        SimpleCache cache = VideoCacheManager.cache;
        CacheKeyAdapter cacheKeyFactory = new CacheKeyAdapter(1, this);
        ThrottledSource upstream = new ThrottledSource(new DefaultHttpDataSource(2000, 2000, requestProperties), this);
        CacheDataSink cacheDataSink = new CacheDataSink(cache, CacheDataSourceFactory.DEFAULT_FRAGMENT_SIZE);
        CacheDataSource cacheDataSource = new CacheDataSource(cache, upstream, new StreamDataSource(false), cacheDataSink, cacheKeyFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        byte[] buffer = new byte[16384];
        Cache dataCache = cacheDataSource.cache;
        String key = cacheDataSource.cacheKeyFactory.buildCacheKey(dataSpec);
        long nextPosition = dataSpec.position;
        long scanPosition = dataSpec.position;
        long requestedLength = dataSpec.length;
        SimpleCache simpleCache = (SimpleCache) dataCache;

        // Walks the cached and missing spans of the requested range.
        synchronized (simpleCache) {
            long scanEnd;
            if (requestedLength == -1L) {
                scanEnd = Long.MAX_VALUE;
            } else {
                scanEnd = requestedLength + scanPosition;
            }
            // A position plus length that overflows goes negative; clamping keeps the scan
            // bounded.
            if (scanEnd < 0L) {
                scanEnd = Long.MAX_VALUE;
            }
            long blockLength;
            for (; scanPosition < scanEnd; scanPosition += blockLength) {
                // getCachedBytes returns a positive length when data is cached at scanPosition and
                // the negated length of the hole otherwise, so the scan advances by the span's
                // size either way.
                blockLength = simpleCache.getCachedBytes(scanPosition, scanEnd - scanPosition, key);
                if (blockLength <= 0L) {
                    blockLength = -blockLength;
                }
            }
        }
        long dataSpecLength = dataSpec.length;
        long endPosition;
        // With no explicit length, the end comes from the content length in the cache metadata, or
        // stays -1 when unknown, and the loop then runs until a read hits end of stream.
        if (dataSpecLength != -1L) {
            endPosition = dataSpec.position + dataSpecLength;
        } else {
            long contentLength = ContentMetadata.getContentLength(((SimpleCache) dataCache).getContentMetadata(key));
            endPosition = contentLength == -1L ? -1L : contentLength;
        }
        if (this.cancelled) {
            throw new OperationCanceledException();
        }
        // Each pass skips one cached span or downloads one hole. Example: position 0, length
        // 2097152, with bytes 0 to 999999 cached: the first pass moves nextPosition to 1000000;
        // the second finds a 1097152-byte hole ending at endPosition, marks it the last block,
        // reads it and, if all of it arrives, ends at 2097152.
        while (endPosition == -1L || nextPosition < endPosition) {
            long maxRemainingLength = endPosition == -1L ? Long.MAX_VALUE : endPosition - nextPosition;
            long cachedLength = ((SimpleCache) dataCache).getCachedBytes(nextPosition, maxRemainingLength, key);
            if (cachedLength > 0L) {
                nextPosition += cachedLength;
                continue;
            }
            long missingLength = -cachedLength;
            // A hole of Long.MAX_VALUE has no known end and is requested unbounded.
            if (missingLength == Long.MAX_VALUE) {
                missingLength = -1L;
            }
            boolean opened = true;
            boolean isLastBlock;
            // Only the last block, one that reaches endPosition or has no end, may move
            // endPosition to the resource's real size.
            if (nextPosition + missingLength != endPosition && missingLength != -1L) {
                isLastBlock = false;
            } else {
                isLastBlock = true;
            }
            long resolvedLength;
            if (missingLength != -1L) {
                // First try to open exactly the hole; any failure closes the source and falls
                // through to an unbounded open.
                DataSpecBuilder builder = dataSpec.buildUpon();
                builder.position = nextPosition;
                builder.length = missingLength;
                DataSpec blockSpec = builder.build();
                try {
                    resolvedLength = cacheDataSource.open(blockSpec);
                } catch (Exception e) {
                    Closeables.closeQuietly(cacheDataSource);
                    resolvedLength = -1L;
                    opened = false;
                }
            } else {
                resolvedLength = -1L;
                opened = false;
            }
            if (!opened) {
                // Unbounded open from nextPosition; a failure here is not retried and ends
                // cacheRange.
                DataSpecBuilder builder = dataSpec.buildUpon();
                builder.position = nextPosition;
                builder.length = -1L;
                DataSpec blockSpec = builder.build();
                try {
                    resolvedLength = cacheDataSource.open(blockSpec);
                } catch (Exception e) {
                    Closeables.closeQuietly(cacheDataSource);
                    throw e;
                }
            }
            int totalRead;
            try {
                // When the source reports the last block's length, endPosition is corrected before
                // reading, so a resource shorter or longer than assumed still ends the loop.
                if (isLastBlock && resolvedLength != -1L) {
                    long resolvedEnd = resolvedLength + nextPosition;
                    if (endPosition != resolvedEnd) {
                        if (this.cancelled) {
                            throw new OperationCanceledException();
                        }
                        endPosition = resolvedEnd;
                    }
                }
                int read = 0;
                totalRead = 0;
                // CacheDataSource writes each 16384-byte chunk to the cache as it passes.
                while (read != -1) {
                    read = cacheDataSource.read(buffer, 0, buffer.length);
                    if (read != -1) {
                        if (this.cancelled) {
                            throw new OperationCanceledException();
                        }
                        totalRead += read;
                    }
                }
                // The count actually read overrides endPosition for the last block, which is what
                // ends the loop when no length was known.
                if (isLastBlock) {
                    long readEnd = totalRead + nextPosition;
                    if (endPosition != readEnd) {
                        if (this.cancelled) {
                            throw new OperationCanceledException();
                        }
                        endPosition = readEnd;
                    }
                }
            } catch (Exception e) {
                Closeables.closeQuietly(cacheDataSource);
                throw e;
            }
            // Closing after each block lets CacheDataSource finish the cache write before the next
            // hole is opened.
            cacheDataSource.close();
            nextPosition += (long) totalRead;
        }
    }

    /**
     * Returns without caching anything when a master playlist has no variants, or the playlist is
     * not a media playlist with an end tag. Exceptions from checkLimits propagate to the caller.
     */
    public final void preload() throws IOException {
        startTime = SystemClock.elapsedRealtime();
        checkLimits();
        Uri uri = Uri.parse(this.url);
        String path = uri.getPath();
        if (path != null && (path.endsWith(".mp4") || path.endsWith(".m4v"))) {
            cacheRange(uri, 0L, 2097152L);
            return;
        }
        Playlist playlist = fetchPlaylist(uri);
        int segmentCount = 0;
        // Only the first listed variant is fetched and followed.
        if (playlist instanceof MasterPlaylist) {
            List variants = ((MasterPlaylist) playlist).variants;
            if (variants.isEmpty()) {
                return;
            }
            playlist = fetchPlaylist(((Variant) variants.get(0)).url);
        }
        if (playlist instanceof MediaPlaylist) {
            MediaPlaylist mediaPlaylist = (MediaPlaylist) playlist;
            if (mediaPlaylist.hasEndTag) {
                Uri baseUri = Uri.parse(mediaPlaylist.baseUri);
                HashSet fetched = new HashSet<>();
                ImmutableList segments = mediaPlaylist.segments;
                int size = segments.size();
                int index = 0;
                while (index < size) {
                    Object item = segments.get(index);
                    index++;
                    SegmentBase segment = (Segment) item;
                    checkLimits();
                    int nextCount = segmentCount + 1;
                    // At most four segments are cached: the count is checked before each segment
                    // and raised only after it is cached.
                    if (segmentCount >= 4) {
                        return;
                    }
                    long durationUs = segment.durationUs;
                    String keyUri = segment.fullSegmentEncryptionKeyUri;
                    // A segment with durationUs of 8000000 or more ends the whole run rather than
                    // being skipped.
                    if (durationUs >= 8000000L) {
                        return;
                    }
                    // A segment's encryption key URI is resolved against the base URI and fetched
                    // whole. The set keeps each key to a single fetch.
                    if (keyUri != null && fetched.add(keyUri)) {
                        cacheRange(UriUtil.resolve(baseUri.toString(), keyUri), 0L, -1L);
                    }
                    SegmentBase initSegment = segment.initSegment;
                    if (initSegment != null) {
                        String initUrl = initSegment.url;
                        // Init sections are deduplicated by URL and byte offset, so segments
                        // sharing one are fetched once; the same set also tracks key URIs.
                        if (fetched.add(initUrl + "@" + initSegment.byteRangeOffset)) {
                            cacheRange(UriUtil.resolve(baseUri.toString(), initUrl), initSegment.byteRangeOffset, initSegment.byteRangeLength);
                        }
                    }
                    cacheRange(UriUtil.resolve(baseUri.toString(), segment.url), segment.byteRangeOffset, segment.byteRangeLength);
                    segmentCount = nextCount;
                }
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
