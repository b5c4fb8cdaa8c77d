package y2;

import android.content.Context;

/**
 * Stand-in for the media engine's default track selector: its parameters, read and replaced under
 * the lock (parameters() reads them); setParameters sets new parameters and has the player select
 * its tracks again.
 */
public final class DefaultTrackSelector extends TrackSelector {
    public final Object lock = new Object();
    public TrackSelectionParameters currentParameters = new TrackSelectionParameters(new ParametersBuilder());
    public final Context context;

    public DefaultTrackSelector(Context context) {
        this.context = context;
    }

    /** The current parameters, read under the lock. */
    public TrackSelectionParameters parameters() {
        synchronized (lock) {
            return currentParameters;
        }
    }

    public void setParameters(TrackSelectionParameters parameters) {
        synchronized (lock) {
            currentParameters = parameters;
        }
        invalidate();
    }
}
