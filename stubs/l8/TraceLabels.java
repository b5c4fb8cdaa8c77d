package l8;

/**
 * Stand-in for the trace helper: section names are cut to the 127 characters a trace allows.
 */
public final class TraceLabels {
    public static String truncatedTraceSectionLabel(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
