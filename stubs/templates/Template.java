// Stand-in for a template library's template: {name} places are filled from a map.
package templates;

import java.util.Map;

public final class Template {
    public final String text;

    public Template(String text) {
        this.text = text;
    }

    /** The text with each {name} whose name is a key replaced by its value; other places stay. */
    public Object expand(Map variables) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (at < text.length()) {
            int open = text.indexOf('{', at);
            int close = open < 0 ? -1 : text.indexOf('}', open);
            if (close < 0) {
                out.append(text, at, text.length());
                break;
            }
            String name = text.substring(open + 1, close);
            out.append(text, at, open).append(variables.containsKey(name) ? String.valueOf(variables.get(name)) : text.substring(open, close + 1));
            at = close + 1;
        }
        return out.toString();
    }
}
