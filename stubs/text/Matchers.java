// Stand-in for the strings library's character matchers, used as a splitter's trimmer.
package text;

public final class Matchers {
    public static final Matchers NONE = new Matchers("");
    private final String chars;

    private Matchers(String chars) {
        this.chars = chars;
    }

    public boolean matches(char c) {
        return chars.indexOf(c) >= 0;
    }
}
