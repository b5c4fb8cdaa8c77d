package x9;

/**
 * Stand-in for an outside library's unchecked failure that carries a message.
 */
public final class q_2 extends RuntimeException {
    public q_2(String message) {
        super(message);
    }
}
