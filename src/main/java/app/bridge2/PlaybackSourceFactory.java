/*
 * Builds the playback inputs for one stream URL: a media item whose MIME type follows the declared
 * stream type, and a media source factory chosen by that type. The constructor builds this
 * instance's client with an interceptor bound to the instance's LRU cache; createSourceFactory may
 * rebuild that client on a session pool before choosing a path. HLS streams get an HLS factory
 * that receives this object, while the rest get a default resolving factory fed by a cache-wrapped
 * HTTP data source. The request headers and the bytesTransferred counter are shared by every cache
 * wrapper built here, and diskCache is set as a side effect of createSourceFactory.
 */
package app.bridge2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.hls.HlsMediaSource;

import app.concurrent.ExecutorPool;
import app.dispatch.CallbackAdapter;
import app.dispatch.RequestDispatcher;
import app.dispatch.MultiplexCallbacks;
import app.events.EventFactory;
import app.hls.CacheFactory;
import app.provider.ConfigProvider;
import app.support.PriorityHolder;
import media.MediaSourceSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class PlaybackSourceFactory extends MediaSourceSpec {
    public static final ae.y_2 sharedClient = new ae.y_2(new ae.x());
    public final HashMap requestHeaders;
    public final String userAgent;
    public ae.y_2 client;
    public boolean useCustomClient;
    public HttpCacheKeys diskCache;
    public final k4.w_2 lruCache = new k4.w_2(25);
    public final AtomicLong bytesTransferred = new AtomicLong();
    public final ExecutorPool connectionPool = new ExecutorPool(10);
    public final StreamType streamType;


    /**
     * Derives the instance client from sharedClient with fixed 8-second settings and a dispatcher
     * built with 4; the interceptor gets lruCache, so it shares this instance's cache. The headers
     * map and user agent are stored as given.
     */
    public PlaybackSourceFactory(String uri, StreamType type, HashMap headers, String ua) {
        super(uri);
        ae.x builder = sharedClient.a();
        builder.b = new ae.i_2();
        builder.a = new RequestDispatcher(4);
        builder.w = be.b_2.b(8L, TimeUnit.SECONDS);
        builder.x = be.b_2.b(8L, TimeUnit.SECONDS);
        builder.h_2 = true;
        builder.i = true;
        builder.e = new EventFactory(27);
        ManifestInterceptor interceptor = new ManifestInterceptor(lruCache);
        builder.d.add(interceptor);
        client = new ae.y_2(builder);
        streamType = type;
        requestHeaders = headers;
        userAgent = ua;
    }

    /**
     * Returns null when NetworkMonitor.openSession returns null, so callers must check the result.
     * Otherwise it uses the caller's dispatcher and listener and tighter 2-second and 3000 ms
     * settings. Its interceptor is built without an LRU cache, so it shares no cache with any
     * instance.
     */
    public static ae.y_2 createClient(Context context, Map headers,
            RequestDispatcher dispatcher, PlaybackEventListener listener) {
        ae.i_2 pool = NetworkMonitor.openSession(context, headers);
        if (pool == null)
            return null;
        ae.x builder = sharedClient.a();
        builder.b = pool;
        builder.a = dispatcher;
        builder.w = be.b_2.b(2L, TimeUnit.SECONDS);
        builder.x = be.b_2.b(2L, TimeUnit.SECONDS);
        builder.v = be.b_2.b(3000L, TimeUnit.MILLISECONDS);
        builder.h_2 = false;
        builder.i = false;
        builder.f = false;
        builder.e = new CallbackAdapter(4, listener);
        ManifestInterceptor interceptor = new ManifestInterceptor();
        builder.d.add(interceptor);
        return new ae.y_2(builder);
    }

    @Override
    public final v1.MediaItem toMediaItem() {
        d3.ClippingConfigurationBuilder clippingBuilder = new d3.ClippingConfigurationBuilder();
        new v1.DrmConfigurationBuilder();
        List streamKeys = Collections.EMPTY_LIST;
        t8.ImmutableList subtitleConfigurations = t8.ImmutableList.of();
        j2.LiveConfigurationBuilder liveBuilder = new j2.LiveConfigurationBuilder();
        v1.RequestMetadata requestMetadata = v1.RequestMetadata.EMPTY;
        Uri uri = Uri.parse((String)url);
        String mimeType;
        // SMOOTH, DYNAMIC_ADAPTIVE and HTTP_LIVE map to their manifest MIME types; UNKNOWN falls
        // to the default and gets a null MIME type.
        switch (streamType) {
            case SMOOTH:
                mimeType = "application/vnd.ms-sstr+xml";
                break;
            case DYNAMIC_ADAPTIVE:
                mimeType = "application/dash+xml";
                break;
            case HTTP_LIVE:
                mimeType = "application/x-mpegURL";
                break;
            default:
                mimeType = null;
        }
        // With a null Uri the item carries no local configuration.
        v1.LocalConfiguration itemConfig = uri != null ? new v1.LocalConfiguration(uri,
                mimeType, null, streamKeys, subtitleConfigurations, -9223372036854775807L) : null;
        return new v1.MediaItem("", new v1.ClippingProperties(clippingBuilder), itemConfig,
                new v1.LiveConfiguration(liveBuilder), v1.MediaMetadata.EMPTY, requestMetadata);
    }

    @Override
    public final v2.MediaSourceFactory createSourceFactory(Context context) {
        String url = (String)this.url;
        StreamType type = streamType;
        AtomicLong transferred = bytesTransferred;
        HashMap headers = requestHeaders;
        // Rebuild the client on the session's connection pool when one is available
        ae.i_2 pool = NetworkMonitor.openSession(context, headers);
        // useCustomClient is set only here and never cleared, so once a session pool is found it
        // stays true for this instance.
        if (pool != null) {
            ae.x builder = client.a();
            builder.b = pool;
            client = new ae.y_2(builder);
            useCustomClient = true;
        }
        ConfigProvider configProvider = new ConfigProvider(0, 2, this);
        a9.k_2 httpFactory = new a9.k_2(configProvider);
        httpFactory.c = userAgent;
        HashMap copiedHeaders = VideoCacheManager.copyHeaders(headers);
        ((i9.g0_2)httpFactory.defaultRequestProperties).clearAndSet(copiedHeaders);
        // The wrapped factory receives the same headers and byte counter that the disk cache below
        // uses, so both add to one total.
        b2.DataSourceFactory cachedFactory = VideoCacheManager.wrapWithCache(
                new i9.g0_2(context, httpFactory), headers, transferred);
        HttpCacheKeys cache = null;
        // HTTP_LIVE, or UNKNOWN when content-type inference on the URL yields 2, takes the HLS
        // path further down.
        boolean needDisk = type == StreamType.HTTP_LIVE ||
                (type == StreamType.UNKNOWN && y1.Util.inferContentType(Uri.parse(url)) == 2);
        if (!needDisk) {
            // Only UNKNOWN URLs whose inferred type is 4 touch diskCache here; for SMOOTH or
            // DYNAMIC_ADAPTIVE it keeps whatever value an earlier call left.
            if (type == StreamType.UNKNOWN &&
                    y1.Util.inferContentType(Uri.parse(url)) == 4) {
                // The disk cache key must be a 64-character lowercase hex string
                String diskKey = (String)headers.get("X-Rallerex-Playback-Disk-Key");
                // A key of 63 characters, or one with uppercase hex, fails the pattern and leaves
                // cache null, so no ETag-keyed layer is added.
                if (diskKey != null && diskKey.matches("[a-f0-9]{64}")) {
                    cache = new HttpCacheKeys(context, diskKey, headers, transferred);
                }
                diskCache = cache;
                if (cache != null)
                    cachedFactory = new EtagKeyedFactory(cache, cachedFactory, 0);
            }
            v2.DefaultMediaSourceFactory resolving = new v2.DefaultMediaSourceFactory(context);
            MultiplexCallbacks adapter = new MultiplexCallbacks(10, this.connectionPool, cachedFactory);
            resolving.dataSourceFactory = adapter;
            ee.e_2 loader = resolving.delegateFactoryLoader;
            // Swapping the data source factory invalidates the loader's cached entries
            if (adapter != loader.e) {
                loader.e = adapter;
                loader.c.clear();
                loader.d.clear();
            }
            return resolving;
        }
        // On this path cache is still null, so a missing or malformed key sets diskCache to null
        // and clears any disk cache from an earlier call.
        String diskKey = (String)headers.get("X-Rallerex-Playback-Disk-Key");
        diskCache = diskKey != null && diskKey.matches("[a-f0-9]{64}")
                ? new HttpCacheKeys(context, diskKey, headers, transferred) : cache;
        // The HLS data-source factory is given this object and the context rather than the
        // cache-wrapped factory built above.
        MultiplexCallbacks hlsDataSourceFactory = new MultiplexCallbacks(9, this, context);
        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory((l2.HlsDataSourceFactory)hlsDataSourceFactory);
        HttpCacheKeys currentCache = diskCache;
        // The cache-backed playlist parser factory is attached only when a valid disk key produced
        // a cache; otherwise the HLS factory keeps its own parser.
        if (currentCache != null) {
            new PriorityHolder(14);
            CacheFactory playlistParserFactory = new CacheFactory();
            playlistParserFactory.cache = currentCache;
            hlsFactory.playlistParserFactory = playlistParserFactory;
        }
        return hlsFactory;
    }

}
