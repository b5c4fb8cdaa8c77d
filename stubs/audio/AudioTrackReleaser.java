// Stand-in for the media engine's shared audio-track releaser: the executor releases run on and their count.
package audio;

import java.util.concurrent.ExecutorService;

public final class AudioTrackReleaser {
    public static final Object lock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
