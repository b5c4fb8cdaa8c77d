package f2;

/**
 * Stand-in for the media engine's timeout: a is the operation that timed out (1: release).
 */
public final class o0_2 extends Exception {
    public final int a;

    public o0_2(int operation) {
        super("Player operation " + operation + " timed out");
        this.a = operation;
    }
}
