/*
 * Does a depth-first, pre-order search of a view tree and stops at the first view that passes the
 * predicate.
 */
package viewutil;

import android.view.View;
import android.view.ViewGroup;

import function.IntArityFunction;

public final class ViewFocusUtil {
    /** Whether test holds for root or for any view below it. */
    public static boolean checkFocus(View root, IntArityFunction test) {
        if (test.test(root)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried in index order, and a true from any subtree ends the search.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (checkFocus(group.getChildAt(i), test)) {
                    return true;
                }
            }
        }
        return false;
    }
}
