package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    @Test
    public void sessionIdsAreSixteenUrlSafeCharactersAndDiffer() {
        String first = (String) new LazySupplier(2).get();
        String second = (String) new LazySupplier(2).get();
        assertTrue(first.matches("[A-Za-z0-9_-]{16}"));
        assertNotEquals(first, second);
    }
}
