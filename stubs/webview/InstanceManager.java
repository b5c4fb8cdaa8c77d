package webview;

import android.os.Handler;
import android.os.Looper;

import app.bridge2.MessageRunnable;
import app.bridge2.ReleaseListener;
import app.webview.TrackedReference;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Stand-in for the webview plug-in's instance manager: the native instances the Dart side knows,
 * by identity, with their ids.
 */
public final class InstanceManager {
    public final IdentityHashMap<Object, Long> identifiers = new IdentityHashMap<>();
    // The weakly held instances and their collection queue, drained by cleanupTask (MessageRunnable
    // 15) every cleanupIntervalMs until stopped; listener tells the Dart side of each collected id.
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashMap<TrackedReference, Long> weakReferencesToIds = new HashMap<>();
    public final HashMap<Long, TrackedReference> weakInstances = new HashMap<>();
    public final HashMap<Long, Object> strongInstances = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable cleanupTask = new MessageRunnable(15, this);
    public long cleanupIntervalMs = 3000L;
    public ReleaseListener listener;
    public boolean stopped;

    public boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }
}
