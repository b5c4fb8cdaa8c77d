package s2;

/**
 * Stand-in for the media engine's media load data: a = the data type.
 */
public final class g_2 {
    public final int a;

    public g_2(int dataType) {
        this.a = dataType;
    }
}
