// Stand-in for the strings library's split iterator: the parts between separators, trimmed by the
// splitter's trimmer (its primary), at most the splitter's limit (its index) parts.
package text;

import app.state.TaggedState;

import util.CompositeBuilder;

public final class SplitIterator {
    private final String separator;
    private final Matchers trimmer;
    private final String text;
    private int limit;
    private int offset;

    public SplitIterator(CompositeBuilder strategy, TaggedState splitter, CharSequence text) {
        this.separator = strategy.separator;
        this.trimmer = (Matchers) splitter.primary;
        this.limit = splitter.index;
        this.text = text.toString();
    }

    public boolean hasNext() {
        return offset >= 0;
    }

    public Object next() {
        int start = offset;
        int end = limit == 1 ? -1 : text.indexOf(separator, start);
        if (end < 0) {
            end = text.length();
            offset = -1;
        } else {
            offset = end + separator.length();
        }
        limit--;
        while (start < end && trimmer.matches(text.charAt(start))) {
            start++;
        }
        while (end > start && trimmer.matches(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }
}
