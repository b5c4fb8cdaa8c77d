// Stand-in for the host's renderer as texture registry: hands out surface producers with their own ids.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.TextureRegistry;
import io.flutter.view.SurfaceLifecycle;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer {
    private final AtomicLong nextId = new AtomicLong();

    /** Creates a surface producer with the next texture id. */
    public TextureRegistry.SurfaceProducer createSurfaceProducer(SurfaceLifecycle lifecycle) {
        return new Producer(nextId.getAndIncrement());
    }

    private static final class Producer implements TextureRegistry.SurfaceProducer {
        private final long id;
        private final Surface surface;
        private Callback callback;

        Producer(long id) {
            this.id = id;
            this.surface = new Surface(new SurfaceTexture((int) id));
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public long id() {
            return id;
        }
    }
}
