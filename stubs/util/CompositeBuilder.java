// Stand-in for the strings library's splitting strategy: the separator a splitter cuts at.
package util;

public final class CompositeBuilder {
    public final String separator;

    public CompositeBuilder(String separator) {
        if (separator.isEmpty()) {
            throw new IllegalArgumentException("The separator may not be the empty string.");
        }
        this.separator = separator;
    }
}
