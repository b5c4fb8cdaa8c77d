package function;

/**
 * Stand-in for the futures library's function.
 */
public interface MapFunction {
    Object applyTo(Object input);
}
