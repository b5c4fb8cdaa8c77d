package transport;

/**
 * Stand-in for a part of the data-transport runtime: its role and the values it was built from.
 */
public class Node {
    public final String role;
    public final Object[] values;

    public Node(String role, Object... values) {
        this.role = role;
        this.values = values;
    }
}
