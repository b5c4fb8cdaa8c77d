package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lifecycle library's registry: the events handed on are kept in order, with the
 * state they led to, and so are the observers added.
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
