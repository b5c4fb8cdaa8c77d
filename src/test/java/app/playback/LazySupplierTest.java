/*
 * Checks that LazySupplier picks its factory by the int it is built with: 0 gives the default
 * video frame processor factory and 1 gives DefaultFactory.
 */
package app.playback;

import static org.junit.Assert.assertTrue;

import androidx.media3.effect.DefaultVideoFrameProcessor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.engine.DefaultFactory;

@RunWith(RobolectricTestRunner.class)
public class LazySupplierTest {

    @Test
    public void factoryLookupsGiveTheNamedFactoryAndTheDefault() {
        assertTrue(new LazySupplier(0).get() instanceof DefaultVideoFrameProcessor.Factory);
        assertTrue(new LazySupplier(1).get() instanceof DefaultFactory);
    }
}
