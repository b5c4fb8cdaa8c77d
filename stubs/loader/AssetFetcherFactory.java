// Stand-in for the image loader's factory of asset data fetchers.
package loader;

import android.content.res.AssetManager;

public interface AssetFetcherFactory {
    com.bumptech.glide.load.data.DataFetcher createAssetFetcher(AssetManager assets, String path);
}
