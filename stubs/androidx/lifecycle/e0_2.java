package androidx.lifecycle;

/**
 * Stand-in for the lifecycle library's process lifecycle owner: a = started count, b = resumed
 * count, c = pause sent, d = stop sent, X = its registry.
 */
public class e0_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final t_2 X = new t_2();
}
