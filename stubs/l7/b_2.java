package l7;

/**
 * Stand-in for the dependency-injection factory: a provider that builds its value from other
 * providers.
 */
public interface b_2 extends wc.a_2 {
}
