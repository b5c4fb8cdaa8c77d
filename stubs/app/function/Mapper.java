package app.function;

/**
 * Stand-in for an outside library's function: maps one value to another.
 */
public interface Mapper {
    Object map(Object input);
}
