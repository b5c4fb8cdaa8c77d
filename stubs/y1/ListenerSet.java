package y1;

import java.util.concurrent.CopyOnWriteArraySet;

import util.ListenerEvent;

/**
 * Stand-in for the media engine's listener set: holds listeners and hands each event to every one
 * of them in the order they were added.
 */
public class ListenerSet {
    private final CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
    private final java.util.ArrayDeque<Runnable> queued = new java.util.ArrayDeque<>();
    private boolean released;

    public void add(Object listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    public void sendEvent(int eventFlag, ListenerEvent event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }

    /** Queues an event for every listener; flushEvents() delivers the queued events in order. */
    public void queueEvent(int eventFlag, ListenerEvent event) {
        for (Object listener : listeners) {
            queued.add(() -> event.invoke(listener));
        }
    }

    public void flushEvents() {
        Runnable next;
        while ((next = queued.poll()) != null) {
            next.run();
        }
    }

    public void release() {
        released = true;
        listeners.clear();
    }
}
