// Stand-in for the emoji library's loader callback that shuts its executor down once loading ends.
package support;

import java.util.concurrent.ThreadPoolExecutor;

import l8.tc_2;

public final class LoadCallbackAdapter {
    public final tc_2 callback;
    public final ThreadPoolExecutor executor;

    public LoadCallbackAdapter(tc_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object metadata) {
        try {
            callback.b(metadata);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable error) {
        try {
            callback.a(error);
        } finally {
            executor.shutdown();
        }
    }
}
