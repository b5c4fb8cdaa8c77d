package d0;

/**
 * Stand-in for the futures library's async function: the next value (or future of it) for an input.
 */
public interface AsyncFunction {
    Object apply(Object input) throws Exception;
}
