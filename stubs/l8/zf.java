package l8;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Stand-in for the font library's typeface factory: builds a typeface from the first fetched
 * font file.
 */
public class zf {
    public Typeface b(Context context, a1.k_2[] fonts, int style) {
        return Typeface.createFromFile(new File(fonts[0].a.getPath()));
    }
}
