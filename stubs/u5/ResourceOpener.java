package u5;

import android.content.res.Resources;

/**
 * Stand-in for the image loader's resource opener: the data class it opens, opening a resource id,
 * and closing the opened data.
 */
public interface ResourceOpener {
    Class getDataClass();

    Object open(Resources.Theme theme, Resources resources, int id);

    void close(Object data);
}
