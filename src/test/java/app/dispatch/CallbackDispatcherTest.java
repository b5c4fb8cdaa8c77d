package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.camera.core.impl.a2_2;
import androidx.camera.core.impl.j_2;
import androidx.camera.core.impl.q_2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import z.n1_2;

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

        new CallbackDispatcher(1, adapter).b(7, result);

        assertEquals(2, received.size());
        Set<Object> tags = new HashSet<>();
        for (Object[] call : received) {
            m0.i_2 wrapped = (m0.i_2) call[1];
            assertEquals(7, call[0]);
            assertSame(result, wrapped.result);
            assertEquals(123L, wrapped.c());
            tags.add(wrapped.tagBundle);
        }
        assertEquals(Set.of("preview", "capture"), tags);
    }
}
