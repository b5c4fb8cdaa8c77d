package unnamed;

/**
 * Stand-in for the language runtime's string templates: start begins a text with a number in it,
 * end adds the last number and the closing text.
 */
public final class Concat {
    public static StringBuilder start(String prefix, long value, String middle) {
        return new StringBuilder(prefix).append(value).append(middle);
    }

    public static String end(StringBuilder text, long value, String suffix) {
        return text.append(value).append(suffix).toString();
    }
}
