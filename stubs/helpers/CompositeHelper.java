// Stand-in for two library helpers under one name: the UI compat library's tinted attribute array
// (obtain, array, getColorStateList, recycle) and a list's item dispatcher (dispatch).
package helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import items.Item;

import java.util.ArrayList;

public final class CompositeHelper {
    public Object array;
    /** The dispatcher's items in list order. */
    public final ArrayList<Item> items = new ArrayList<>();

    public static CompositeHelper obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        CompositeHelper helper = new CompositeHelper();
        helper.array = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0);
        return helper;
    }

    public ColorStateList getColorStateList(int index) {
        return ((TypedArray) array).getColorStateList(index);
    }

    public void recycle() {
        ((TypedArray) array).recycle();
    }

    /** Puts the item at the position (clamped to the list), replacing the one there when replace is set. */
    public void dispatch(Item item, int position, boolean replace) {
        int at = Math.max(0, Math.min(position, items.size()));
        if (replace && at < items.size()) {
            items.set(at, item);
        } else {
            items.add(at, item);
        }
    }
}
