package ee;

import java.util.HashMap;

import b2.DataSourceFactory;

/**
 * Stand-in for the media engine's loader of per-format media source factories: c and d are the
 * suppliers and factories built over e, the data source factory; a new e makes both stale.
 */
public final class e_2 {
    public final HashMap c = new HashMap();
    public final HashMap d = new HashMap();
    public DataSourceFactory e;
}
