package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lifecycle library's registry: e(event) hands an event on; the events are kept
 * in order. c is the state the events led to; a(observer) keeps an observer.
 */
public class LifecycleRegistry {
    public final List<LifecycleEvent> handled = new ArrayList<>();
    public final List<Object> observers = new ArrayList<>();
    public LifecycleState state = LifecycleState.INITIALIZED;

    public void handleLifecycleEvent(LifecycleEvent event) {
        handled.add(event);
        state = LifecycleState.after(event);
    }

    public void addObserver(Object observer) {
        observers.add(observer);
    }
}
