package l8;

/**
 * Stand-in for the trace helper: section names are cut to the 127 characters a trace allows.
 */
public final class ye {
    public static String d(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
