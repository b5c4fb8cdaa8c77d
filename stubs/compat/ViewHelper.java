// Stand-in for the support library's view helper; its reflected field is only read by callers.
package compat;

import java.lang.reflect.Field;

public final class ViewHelper {
    public static Field reflectedField;
}
