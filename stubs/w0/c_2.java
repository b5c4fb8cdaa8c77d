package w0;

import l8.zf;

/**
 * Stand-in for the font library's typeface factory holder.
 */
public final class c_2 {
    public static final zf a = new zf();
}
