package w0;

import l8.zf;

/**
 * Stand-in for the font library's typeface factory holder.
 */
public final class TypefaceCompat {
    public static final zf typefaceCompatImpl = new zf();
}
