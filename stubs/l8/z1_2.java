package l8;

/**
 * Stand-in for the camera library's thread check under its second name: a() is
 * util.ThreadAssert.checkMainThread(), which throws off the main thread.
 */
public final class z1_2 {
    public static void a() {
        util.ThreadAssert.checkMainThread();
    }
}
