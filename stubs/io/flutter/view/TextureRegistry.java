// Stand-in for the host's texture registry types: the surface producer a texture player draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Callback callback);

        Surface getSurface();

        long id();

        /**
         * Implemented by whoever draws into the producer's surface: told when the host has made
         * the surface anew (getSurface gives the new one) and when it is about to take it away.
         */
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
