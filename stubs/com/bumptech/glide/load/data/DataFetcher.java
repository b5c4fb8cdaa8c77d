// Stand-in for the image loader's data fetcher.
package com.bumptech.glide.load.data;

public interface DataFetcher {
}
