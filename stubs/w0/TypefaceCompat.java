package w0;

import l8.TypefaceCompatBaseImpl;

/**
 * Stand-in for the font library's typeface factory holder.
 */
public final class TypefaceCompat {
    public static final TypefaceCompatBaseImpl typefaceCompatImpl = new TypefaceCompatBaseImpl();
}
