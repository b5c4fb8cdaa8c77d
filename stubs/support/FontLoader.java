// Stand-in for the emoji library's font-provider loader: on its executor it hands over the provider
// the font comes from, as the loaded metadata. No font file is read.
package support;

import android.content.pm.ProviderInfo;

import java.util.concurrent.Executor;

public final class FontLoader {
    public final Object lock = new Object();
    public final ProviderInfo provider;
    public Executor executor;

    public FontLoader(ProviderInfo provider) {
        this.provider = provider;
    }

    public void load(LoadCallbackAdapter callback) {
        Executor target;
        synchronized (lock) {
            target = executor;
        }
        if (target == null) {
            callback.onFailed(new IllegalStateException("No executor set"));
            return;
        }
        target.execute(() -> callback.onLoaded(provider));
    }
}
