package l8;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Stand-in for the font library's typeface factory: builds a typeface from the first fetched
 * font file.
 */
public class TypefaceCompatBaseImpl {
    public Typeface createFromFontInfo(Context context, a1.FontInfo[] fonts, int style) {
        return Typeface.createFromFile(new File(fonts[0].uri.getPath()));
    }
}
