// Stand-in for the collections library's list of message lines.
package collect;

import java.util.ArrayList;

public final class LineList extends ArrayList<String> {
}
