package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lifecycle library's registry: e(event) hands an event on; the events are kept
 * in order. c is the state the events led to; a(observer) keeps an observer.
 */
public class t_2 {
    public final List<k_2> handled = new ArrayList<>();
    public final List<Object> observers = new ArrayList<>();
    public l_2 c = l_2.INITIALIZED;

    public void e(k_2 event) {
        handled.add(event);
        c = l_2.after(event);
    }

    public void a(Object observer) {
        observers.add(observer);
    }
}
