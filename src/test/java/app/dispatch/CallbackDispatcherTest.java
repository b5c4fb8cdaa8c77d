package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.camera.core.impl.a2_2;
import androidx.camera.core.impl.j_2;
import androidx.camera.core.impl.q_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import z.n1_2;
import z.y0;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    private final q_2 result = () -> 123L;

    @Test
    public void aCaptureResultReachesEachChildCallbackWithTheChildTag() {
        List<Object[]> received = new ArrayList<>();
        m0.h adapter = new m0.h();
        for (String tag : new String[] {"preview", "capture"}) {
            n1_2 child = new n1_2();
            child.m = new a2_2(tag);
            child.m.g.d.add(new j_2() {
                @Override
                public void b(int captureConfigId, q_2 wrapped) {
                    received.add(new Object[] {captureConfigId, wrapped});
                }
            });
            adapter.a.add(child);
        }

        // The camera library's part: a capture completes on the shared stream.
        new CallbackDispatcher(1, adapter).b(7, result);

        assertEquals(2, received.size());
        for (Object[] call : received) {
            m0.i_2 wrapped = (m0.i_2) call[1];
            assertEquals(7, call[0]);
            assertSame(result, wrapped.result);
            assertEquals(123L, wrapped.c());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("preview", "capture")), new java.util.HashSet<>(
                java.util.Arrays.asList(((m0.i_2) received.get(0)[1]).tagBundle, ((m0.i_2) received.get(1)[1]).tagBundle)));
    }

    @Test
    public void captureResultsAreRecordedByTimestampUntilTheReaderCloses() {
        y0 reader = new y0();
        CallbackDispatcher dispatcher = new CallbackDispatcher(2, reader);
        dispatcher.b(1, result);
        assertSame(result, ((e0.c_2) reader.b0.get(123L)).result);
        assertEquals(1, reader.matchRuns);

        reader.e = true;
        dispatcher.b(2, () -> 456L);
        assertEquals(1, reader.b0.size());
        assertEquals(1, reader.matchRuns);
    }
}
