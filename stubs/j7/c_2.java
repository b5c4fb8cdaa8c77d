package j7;

/**
 * Stand-in for the data-transport runtime component: its providers of the executor (a), the
 * context (b), the backend registry (c), the event store (d) and the runtime (e).
 */
public final class c_2 {
    public wc.a_2 a;
    public l7.c_2 b;
    public wc.a_2 c;
    public wc.a_2 d;
    public wc.a_2 e;
}
