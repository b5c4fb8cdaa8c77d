package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import channel.MethodInvocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reply.MethodReply;

@RunWith(RobolectricTestRunner.class)
public class MainThreadReplyTest {
    private final List<String> answers = new ArrayList<>();

    private final MethodReply caller = new MethodReply() {
        private void add(String answer) {
            answers.add(answer + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
        }

        @Override
        public void success(Object result) {
            add("success " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            add("error " + code + " " + message + " " + details);
        }

        @Override
        public void notImplemented() {
            add("notImplemented");
        }
    };

    @Test
    public void firstReplyFromAnyThreadReachesTheCallerOnceOnTheMainThread() throws Exception {
        MainThreadReply reply = new MainThreadReply(caller, new MethodInvocation("compress", null));
        Thread worker = new Thread(() -> {
            reply.replyError("FAILED", "bad input", "details");
            reply.replySuccess("late");
            reply.replyEmpty();
        });
        worker.start();
        worker.join();
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error FAILED bad input details on main"), answers);

        new MainThreadReply(caller, null).replySuccess(7);
        new MainThreadReply(caller, null).replyEmpty();
        MainThreadReply.replyError(new MainThreadReply(caller, null), "E", "dropped", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error FAILED bad input details on main", "success 7 on main",
                "notImplemented on main", "error E null null on main"), answers);
    }
}
