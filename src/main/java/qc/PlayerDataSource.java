/*
 * Wraps a data source factory so that each open makes a new upstream source and gives it every
 * transfer listener registered so far. read, close, getUri and getResponseHeaders are forwarded to
 * that upstream. The listener list lasts across opens, while upstream is replaced on each one.
 */
package qc;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import app.concurrent.ExecutorPool;
import b2.DataSource;
import b2.DataSourceFactory;
import b2.DataSpec;
import b2.TransferListener;

/**
 * A player's data source: each open reads through a fresh source of factory, with every transfer
 * listener added so far.
 */
public final class PlayerDataSource implements DataSource {
    public final DataSourceFactory factory;
    private final ArrayList<TransferListener> listeners = new ArrayList<>();
    private DataSource upstream;

    public PlayerDataSource(ExecutorPool pool, DataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        upstream = factory.createDataSource();
        // Listeners are attached before upstream.open, so they observe this transfer from its
        // start.
        for (TransferListener listener : listeners) {
            upstream.addTransferListener(listener);
        }
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // read needs a prior successful open, because upstream is null before one.
        return upstream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        DataSource open = upstream;
        // upstream is cleared before close runs, so getUri and getResponseHeaders report the
        // closed state even if close throws.
        upstream = null;
        if (open != null) {
            open.close();
        }
    }

    @Override
    public Uri getUri() {
        return upstream == null ? null : upstream.getUri();
    }

    @Override
    public Map getResponseHeaders() {
        return upstream == null ? Collections.emptyMap() : upstream.getResponseHeaders();
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        // The listener is kept in the list so that later opens attach it; it is also attached now
        // if a source is open.
        listeners.add(listener);
        if (upstream != null) {
            upstream.addTransferListener(listener);
        }
    }
}
