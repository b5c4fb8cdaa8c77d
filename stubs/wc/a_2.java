package wc;

/**
 * Stand-in for the dependency-injection provider: hands out its value.
 */
public interface a_2 {
    Object get();
}
