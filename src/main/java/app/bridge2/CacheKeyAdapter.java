package app.bridge2;

import java.util.Collections;
import java.util.Map;

import app.playback.MultiTask;
import b2.DataSpec;
import c2.CacheKeyFactory;
import channel.CallHandler;
import channel.MethodInvocation;
import reply.MethodReply;

/**
 * Kind 0 handles "rallerex/video_buffer_cache" for a VideoCacheManager: "preload" (key, url,
 * headers) warms the lookahead cache with the start of url and answers true once done or
 * stopped by its budget, false when it failed or was cancelled; a new preload cancels the running
 * one. "cancel" cancels the running preload. "evict" (key) removes every entry cached under key.
 * Kind 1 is a warmer's cache key factory: the warmer's key followed by the hash of the URI, the
 * same key a player's lookahead reads use.
 */
public final class CacheKeyAdapter implements CallHandler, CacheKeyFactory {
    public final Object target;

    public CacheKeyAdapter(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onMethodCall(MethodInvocation call, MethodReply result) {
        VideoCacheManager manager = (VideoCacheManager) target;
        switch (call.method) {
            case "preload": {
                Map headers = (Map) call.argument("headers");
                CacheWarmer warmer = new CacheWarmer((String) call.argument("key"), (String) call.argument("url"),
                        headers == null ? Collections.emptyMap() : headers);
                CacheWarmer running = manager.preloader;
                if (running != null) {
                    running.cancelled = true;
                }
                manager.preloader = warmer;
                manager.executor.execute(new MultiTask(manager, warmer, result, 9));
                return;
            }
            case "cancel": {
                CacheWarmer running = manager.preloader;
                if (running != null) {
                    running.cancelled = true;
                }
                result.success(null);
                return;
            }
            case "evict":
                manager.executor.execute(new MessageRunnable(manager, (String) call.argument("key")));
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        return ((CacheWarmer) target).cacheKey + VideoCacheManager.sha256Hex(dataSpec.uri.toString());
    }
}
