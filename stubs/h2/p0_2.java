package h2;

/**
 * Stand-in for a media engine part with flag L1.
 */
public class p0_2 {
    public boolean L1;
}
