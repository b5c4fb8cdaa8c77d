/*
 * Builds Handlers that skip synchronization barriers (asynchronous handlers) for a given Looper,
 * choosing between the public API-28 helper and reflection on older releases. If reflection fails,
 * it falls back to an ordinary Handler.
 */
package app.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import threads.NamedThreadFactory;

import compat.HandlerCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

import util.ThreadHandlerBase;

public final class HandlerFactory extends ThreadHandlerBase {
    public final Object lock = new Object();
    public volatile Handler mainHandler;

    public HandlerFactory() {
        Executors.newFixedThreadPool(4, new NamedThreadFactory(1));
    }

    // Creates an async Handler; before API 28 the hidden (Looper, Callback, boolean) constructor is used.
    public static Handler createHandler(Looper looper) {
        // On API 28 and above, HandlerCompat supplies the asynchronous handler directly, so no
        // reflection is needed.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompat.createAsync(looper);
        } else {
            try {
                Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(
                        Looper.class,
                        Handler.Callback.class,
                        boolean.class
                );

                // The null argument means no callback, and true requests an asynchronous handler.
                return ctor.newInstance(looper, null, true);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {

            } catch (InvocationTargetException e) {

            }
        }

        // Reached only when reflection threw one of the caught exceptions, so the caller silently
        // gets a plain synchronous handler instead.
        return new Handler(looper);
    }

}
