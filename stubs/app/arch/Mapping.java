package app.arch;

/**
 * Stand-in for the architecture library's function: transforms one value into another.
 */
public interface Mapping {
    Object transform(Object input);
}
