package ae;

/**
 * Stand-in for an outside part whose field d holds a map of surface outputs.
 */
public class b0_2 {
    public Object d;
}
