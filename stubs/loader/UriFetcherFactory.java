// Stand-in for the image loader's factory of content-URI data fetchers.
package loader;

import android.net.Uri;

public interface UriFetcherFactory {
    com.bumptech.glide.load.data.DataFetcher createUriFetcher(Uri uri);
}
