// Stand-in for the RTSP client's message headers: name to values, in the order they were added.
package rtsp;

import app.bridge2.DataAdapter;

import collect.EntryChecks;
import collect.EntryMap;
import collect.MultiMap;

import headers.HeaderNames;

import holder.SharedHolder;

public final class Headers {
    public final MultiMap values;

    public Headers(DataAdapter builder) {
        EntryMap built = (EntryMap) ((SharedHolder) builder.delegate).value;
        EntryMap copy = EntryMap.create();
        if (built != null) {
            copy.putAll(built);
        }
        this.values = new MultiMap(copy);
    }

    /** The first value under the name, or null. */
    public String get(String name) {
        return (String) EntryChecks.first(values.get(HeaderNames.canonicalize(name)));
    }
}
