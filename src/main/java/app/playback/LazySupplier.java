/*
 * Builds one of three values on each get call, chosen by kind: a video frame processor factory
 * made by reflection, a new DefaultFactory, or a random identifier string. Any other kind throws
 * IllegalStateException. Nothing is cached, so every call returns a fresh value.
 */
package app.playback;

import android.util.Base64;

import player.engine.DefaultFactory;
import player.events.SessionIdManager;
import suppliers.ValueProvider;

public final class LazySupplier implements ValueProvider {
    public final int kind;

    public LazySupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                try {
                    // The builder class is loaded by name and the factory built from it, so a
                    // missing class fails here as IllegalStateException.
                    Class clazz = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                    Object builder = clazz.getConstructor().newInstance();
                    return clazz.getMethod("build").invoke(builder);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            case 1: {
                return new DefaultFactory();
            }
            case 2: {
                byte[] bytes = new byte[12];
                SessionIdManager.random.nextBytes(bytes);
                // Flags 10 are URL_SAFE plus NO_WRAP. The 12 random bytes encode to exactly 16
                // characters with no padding.
                return Base64.encodeToString(bytes, 10);
            }
        }
        throw new IllegalStateException();
    }
}
