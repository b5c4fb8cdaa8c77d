// Stand-in for the emoji library's loader callback that shuts its executor down once loading ends.
package support;

import java.util.concurrent.ThreadPoolExecutor;

import l8.MetadataRepoLoaderCallback;

public final class LoadCallbackAdapter {
    public final MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoadCallbackAdapter(MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object metadata) {
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
