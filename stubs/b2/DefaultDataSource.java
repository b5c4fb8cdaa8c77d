package b2;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the media library's default data source: file: URIs and paths are read from disk,
 * asset:/// URIs from the app's assets, every other URI through upstream.
 */
public final class DefaultDataSource implements DataSource {
    public final Context context;
    public final DataSourceFactory upstreamFactory;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private DataSource current;
    private InputStream asset;
    private Uri assetUri;
    private long assetRemaining;

    public DefaultDataSource(Context context, DataSourceFactory upstreamFactory) {
        this.context = context;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        String scheme = spec.uri.getScheme();
        // Only the asset scheme is opened here. content:, data:, android.resource: and similar
        // URIs go to upstream, unlike the library's source, which opens those itself. File paths
        // under /android_asset/ are not treated as assets.
        if ("asset".equals(scheme)) {
            return openAsset(spec);
        }
        current = scheme == null || "file".equals(scheme) ? new StreamDataSource(false) : upstreamFactory.createDataSource();
        for (TransferListener listener : listeners) {
            current.addTransferListener(listener);
        }
        return current.open(scheme == null ? spec.withUri(Uri.fromFile(new java.io.File(spec.uri.toString()))) : spec);
    }

    private long openAsset(DataSpec spec) throws IOException {
        String path = spec.uri.getPath();
        path = path != null && path.startsWith("/") ? path.substring(1) : path;
        try {
            asset = context.getAssets().open(path);
            assetUri = spec.uri;
            if (asset.skip(spec.position) < spec.position) {
                throw new SourceException("Position " + spec.position + " beyond the end of " + spec.uri);
            }
            long available = asset.available();
            assetRemaining = spec.length != -1L ? spec.length : available > 0 ? available : -1L;
            return assetRemaining;
        } catch (IOException e) {
            close();
            throw e instanceof SourceException ? e : new SourceException("Unable to open " + spec.uri, e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (asset == null) {
            return current.read(buffer, offset, length);
        }
        if (assetRemaining == 0L) {
            return -1;
        }
        // Asset reads tell no transfer listener about their bytes, unlike the library, which
        // reports the bytes read by every source it opens.
        int read = asset.read(buffer, offset, assetRemaining == -1L ? length : (int) Math.min(length, assetRemaining));
        if (read > 0 && assetRemaining != -1L) {
            assetRemaining -= read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        InputStream openAsset = asset;
        DataSource open = current;
        asset = null;
        current = null;
        if (openAsset != null) {
            openAsset.close();
        }
        if (open != null) {
            open.close();
        }
    }

    @Override
    public Uri getUri() {
        return asset != null ? assetUri : current == null ? null : current.getUri();
    }

    @Override
    public Map getResponseHeaders() {
        return current == null ? Collections.emptyMap() : current.getResponseHeaders();
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }
}
