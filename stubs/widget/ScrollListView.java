// Stand-in for the list widget an auto-scroll listener scrolls (a plain ListView).
package widget;

import android.content.Context;
import android.widget.ListView;

public class ScrollListView extends ListView {
    public ScrollListView(Context context) {
        super(context);
    }
}
