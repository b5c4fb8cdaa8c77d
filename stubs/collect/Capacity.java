// Stand-in for the collections library's array growth rule.
package collect;

public final class Capacity {
    /** Grows by half plus one, or to the next power of two above needed when that is not enough. */
    public static int expand(int oldLength, int needed) {
        if (needed < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int length = oldLength + (oldLength >> 1) + 1;
        if (length < needed) {
            length = Integer.highestOneBit(needed - 1) << 1;
        }
        return length < 0 ? Integer.MAX_VALUE : length;
    }
}
