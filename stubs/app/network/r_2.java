package app.network;

import java.util.ArrayList;

/**
 * Stand-in for the HTTP client's headers builder.
 */
public final class r_2 {
    private final ArrayList<String> pairs;

    public r_2(int capacity) {
        pairs = new ArrayList<>(capacity * 2);
    }

    /** Removes every value of the header, names compared without case. */
    public void k(String name) {
        for (int i = pairs.size() - 2; i >= 0; i -= 2) {
            if (pairs.get(i).equalsIgnoreCase(name)) {
                pairs.remove(i + 1);
                pairs.remove(i);
            }
        }
    }

    public void f(String name, String value) {
        pairs.add(name);
        pairs.add(value.trim());
    }

    public s_2 g() {
        return new s_2(pairs);
    }
}
