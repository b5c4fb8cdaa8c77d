package jd;

/**
 * Stand-in for the language runtime's one-argument function.
 */
public interface n_2 {
    Object invoke(Object value);
}
