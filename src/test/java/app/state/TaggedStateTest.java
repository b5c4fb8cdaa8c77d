/*
 * Exercises TaggedState in several roles, each picked by the constructor a test calls: an HTTP
 * status line, a transport-stream timestamp seeker, an RTSP request sender, an insertion-ordered
 * map builder, an image view tint helper, a log encoder, a span lookup and a background worker
 * thread. Each test builds one role and checks only that role's results. The seeker reads from a
 * hand-built InputSource that transportStream makes, and the RTSP sender's output is captured
 * through the session's sender callback. Several tests set or read the public fields primary,
 * secondary and index directly to reach state the constructors create.
 */
package app.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Process;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import collect.LineList;
import com.google.android.gms.common.Feature;
import extractor.InputSource;
import extractor.SeekResult;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import media.ClockAdjuster;
import network.Protocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rtsp.Session;
import shared.TintState;
import widget.ClientState;

@RunWith(RobolectricTestRunner.class)
public class TaggedStateTest {

    @Test
    public void statusLineNamesHttp10AndOtherwiseHttp11() {
        assertEquals("HTTP/1.0 404 Not Found", new TaggedState(Protocol.HTTP_1_0, 404, "Not Found").toString());
        // A protocol other than 1.0, here HTTP_2, is expected to be written with the HTTP/1.1
        // label.
        assertEquals("HTTP/1.1 200 OK", new TaggedState(Protocol.HTTP_2, 200, "OK").toString());
    }

    /** 188-byte TS packets of pid 0x100, with a PCR (90 kHz ticks) where it is not negative. */
    private static InputSource transportStream(long position, long... pcrs) {
        // One packet per PCR entry, so packet i starts at byte i * 188; five entries give 940
        // bytes.
        byte[] data = new byte[pcrs.length * 188];
        for (int at = 0, i = 0; i < pcrs.length; i++, at += 188) {
            // 0x47 is the transport stream sync byte that starts every packet.
            data[at] = 0x47;
            // Byte 1 of 0x01 and byte 2 left at 0 give the 13-bit pid 0x100.
            data[at + 1] = 0x01;
            // 0x30 sets adaptation field control to "adaptation field followed by payload", so a
            // PCR can be carried.
            data[at + 3] = 0x30;
            // An adaptation field length of 7 covers the flags byte plus the six PCR bytes.
            data[at + 4] = 7;
            // 0x10 is the PCR flag; a negative entry leaves it clear, so that packet carries no
            // PCR.
            data[at + 5] = (byte) (pcrs[i] < 0 ? 0 : 0x10);
            for (int b = 0; b < 5; b++) {
                // Writes the 33-bit PCR base big-endian into bytes 6 to 10, shifted left by 7 so
                // its lowest bit lands in the top bit of byte 10; the reserved bits and extension
                // stay zero. For 90000: 90000 << 7 = 0xAFC800, giving bytes 00 00 AF C8 00.
                data[at + 10 - b] = (byte) ((pcrs[i] << 7) >> (8 * b));
            }
        }
        // Peeks always copy from the fixed start position, and advancing, resetting or skipping
        // change nothing, so each peek reads the same bytes from that offset.
        return new InputSource() {
            public long getPosition() { return position; }
            public long getLength() { return data.length; }
            public void peekFully(byte[] target, int offset, int length) {
                System.arraycopy(data, (int) position, target, offset, length);
            }
            public void advancePeekPosition(int length) { }
            public void resetPeekPosition() { }
            public void skipFully(int length) { }
        };
    }

    @Test
    public void tsSeekerFindsThePacketAtOrBeforeTheTargetAndTellsOutOfRange() {
        // In microseconds these PCRs are 0, 1,000,000, 2,000,000 and 3,000,000 at packets 0, 2, 3
        // and 4; packet 1 has no PCR.
        long[] pcrs = {0, -1, 90000, 180000, 270000};
        // The seeker is bound to pid 0x100, the pid every built packet carries.
        TaggedState seeker = new TaggedState(0x100, new ClockAdjuster(0));
        // 1.5 s lies between the 1 s PCR in packet 2 and the 2 s PCR in packet 3, so type 0 points
        // at packet 2: 2 * 188 = 376.
        SeekResult between = seeker.searchForTimestamp(transportStream(0, pcrs), 1_500_000L);
        assertEquals(0, between.type);
        assertEquals(376, between.position);
        // 5 s is past the last PCR of 3 s, giving type -2 with that time and position 940, the
        // byte just past the five packets.
        SeekResult after = seeker.searchForTimestamp(transportStream(0, pcrs), 5_000_000L);
        assertEquals(Arrays.asList(-2L, 3_000_000L, 940L), Arrays.asList((long) after.type, after.time, after.position));
        // Reading from 376 starts at packet 2, so the first PCR seen is 1 s; the 0.5 s target lies
        // before it, giving type -1 with that time and the start position.
        SeekResult before = seeker.searchForTimestamp(transportStream(376, pcrs), 500_000L);
        assertEquals(Arrays.asList(-1L, 1_000_000L, 376L), Arrays.asList((long) before.type, before.time, before.position));
        // Two packets without any PCR yield the shared NOT_FOUND instance itself.
        assertSame(SeekResult.NOT_FOUND, seeker.searchForTimestamp(transportStream(0, -1, -1), 0L));
    }

    @Test
    public void rtspRequestsCountCSeqCarryHeadersRefuseAPendingCSeqAndResend() {
        Session session = new Session();
        session.userAgent = "player/1";
        session.sessionId = "s1";
        List<LineList> sent = new ArrayList<>();
        // Every sent message lands in sent as one LineList, in send order.
        session.sender = sent::add;
        TaggedState sender = new TaggedState(session);
        Uri uri = Uri.parse("rtsp://127.0.0.1/live");
        // Method code 4 goes out as OPTIONS; with no session id there is no Session header, and
        // this first request takes CSeq 0.
        sender.sendRequest(sender.buildRequest(4, null, Collections.emptyMap(), uri));
        // The authenticator is installed only now, so the first request carries no Authorization
        // header and later ones do.
        session.authenticator = (credentials, u, method) -> "Basic " + credentials;
        session.credentials = "dXNlcg==";
        Map<String, String> extra = Collections.singletonMap("transport", "RTP/AVP;unicast");
        // The lower-case extra header key is expected to come out as Transport, after the Session
        // and Authorization headers.
        sender.sendRequest(sender.buildRequest(10, "s1", extra, uri));
        // Each message ends with two empty strings after its headers.
        assertEquals(Arrays.asList("OPTIONS rtsp://127.0.0.1/live RTSP/1.0", "User-Agent: player/1", "CSeq: 0", "", ""),
                sent.get(0));
        assertEquals(Arrays.asList("SETUP rtsp://127.0.0.1/live RTSP/1.0", "User-Agent: player/1", "CSeq: 1", "Session: s1",
                "Authorization: Basic dXNlcg==", "Transport: RTP/AVP;unicast", "", ""), sent.get(1));

        // Moving index back to 1 makes the next request reuse CSeq 1, still held by the SETUP, so
        // sendRequest refuses it.
        sender.index = 1;
        assertThrows(IllegalStateException.class, () -> sender.sendRequest(sender.buildRequest(6, "s1", Collections.emptyMap(), uri)));
        // The resent SETUP gets CSeq 2; the lines are sorted before comparing, so only their
        // content is checked, not their order.
        sender.resendLastRequest();
        assertEquals(3, sent.size());
        List<String> resent = new ArrayList<>(sent.get(2));
        Collections.sort(resent);
        assertEquals(Arrays.asList("", "", "Authorization: Basic dXNlcg==", "CSeq: 2", "SETUP rtsp://127.0.0.1/live RTSP/1.0",
                "Session: s1", "Transport: RTP/AVP;unicast", "User-Agent: player/1"), resent);

        // A failing authenticator does not stop the request: the PAUSE goes out with CSeq 3 but
        // without Authorization, and the AuthException is kept as the cause of session.error.
        session.authenticator = (credentials, u, method) -> {
            throw new auth.AuthException("no realm");
        };
        sender.sendRequest(sender.buildRequest(5, "s1", Collections.emptyMap(), uri));
        assertEquals(Arrays.asList("PAUSE rtsp://127.0.0.1/live RTSP/1.0", "User-Agent: player/1", "CSeq: 3", "Session: s1", "", ""),
                sent.get(3));
        assertEquals("no realm", session.error.getCause().getMessage());
    }

    @Test
    public void mapBuilderKeepsInsertionOrderAndHandlesDuplicatesAsBuildSays() {
        TaggedState builder = new TaggedState(6, (byte) 0);
        for (int i = 0; i < 5; i++) {
            // Interleaving put and putFeature makes the keys alternate k0, f0, k1, f1 and so on.
            builder.put("k" + i, i);
            builder.putFeature("f" + i, new Feature("f" + i));
        }
        // A repeated key: with build(false) k1 keeps its first position but takes the later value
        // 10.
        builder.put("k1", 10);
        Map kept = builder.build(false);
        assertEquals(Arrays.asList("k0", "f0", "k1", "f1", "k2", "f2", "k3", "f3", "k4", "f4"), new ArrayList<>(kept.keySet()));
        assertEquals(10, kept.get("k1"));

        TaggedState sized = new TaggedState(1, 16);
        Map<String, Integer> source = new LinkedHashMap<>();
        source.put("a", 1);
        source.put("b", 2);
        // putAll copies the entries in the LinkedHashMap's insertion order, so the built map
        // equals source.
        sized.putAll(source.entrySet());
        assertEquals(source, sized.build(true));
        // With build(true) the duplicate key "a" makes build throw instead of keeping the last
        // value.
        sized.put("a", 3);
        assertThrows(IllegalArgumentException.class, () -> sized.build(true));
    }

    @Test
    public void imageHelperLoadsTheStyledSourceAndTintsOnceTheOwnerSetsATint() {
        ImageView overflow = new ImageView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material));
        // The overflow button style of the Material theme supplies an image source, which
        // loadFromAttributes sets on the view.
        new TaggedState(overflow).loadFromAttributes(android.R.attr.actionOverflowButtonStyle);
        assertNotNull(overflow.getDrawable());

        ColorFilter[] applied = new ColorFilter[1];
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The drawable records the last filter passed to setColorFilter, so the test can see
        // whether a tint was applied.
        view.setImageDrawable(new ColorDrawable(Color.WHITE) {
            @Override
            public void setColorFilter(ColorFilter filter) {
                applied[0] = filter;
            }
        });
        TaggedState helper = new TaggedState(view);
        // With no tint set yet, applyImageTint leaves the drawable's filter untouched.
        helper.applyImageTint();
        assertNull(applied[0]);
        TintState tint = new TintState();
        tint.tintList = ColorStateList.valueOf(Color.RED);
        // Once secondary holds a TintState with a red tint list, applyImageTint applies a color
        // filter.
        helper.secondary = tint;
        helper.applyImageTint();
        assertNotNull(applied[0]);
    }

    @Test
    public void logEventEncodesAsJsonForFormat0AndAsProtoOtherwise() {
        TaggedState log = new TaggedState(new ClientState(), 0);
        // Format 0 gives JSON text of the fresh ClientState's settings.
        assertEquals("{\"settings\":{\"textFormat\":true,\"verbose\":false}}",
                new String(log.encodeLogToUtf8(0), StandardCharsets.UTF_8));
        // Format 1 gives binary bytes instead of JSON text.
        assertArrayEquals(new byte[] {0x0A, 4, 0x08, 0, 0x10, 0}, log.encodeLogToUtf8(1));
    }

    @Test
    public void spanLookupGivesTheSpanAtOrBelowTheKeyWalkingBothWays() {
        TaggedState spans = new TaggedState(new timeline.Track() { });
        // The Track constructor leaves a SparseArray in primary; the test fills it with span
        // starts 0, 10 and 20.
        SparseArray<String> starts = (SparseArray<String>) spans.primary;
        // append is used in increasing key order, keeping the array sorted for lookup.
        starts.append(0, "a");
        starts.append(10, "b");
        starts.append(20, "c");
        // 25 falls in the span starting at 20 and 15 in the one at 10; -5 is below every start and
        // still maps to the first span, and an exact start such as 10 maps to its own span.
        assertEquals("c", spans.lookup(25));
        assertEquals("b", spans.lookup(15));
        assertEquals("a", spans.lookup(-5));
        assertEquals("b", spans.lookup(10));
    }

    @Test
    public void databaseWorkerRunsTasksOnItsThreadAtItsPriorityUntilQuit() throws Exception {
        TaggedState worker = new TaggedState(Process.THREAD_PRIORITY_BACKGROUND, 0);
        // The worker must be started before tasks are posted to it.
        worker.start();
        List<Object> seen = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        worker.post(new WorkerTask(() -> {
            seen.add(Thread.currentThread().getName());
            seen.add(Process.getThreadPriority(Process.myTid()));
            done.countDown();
        }));
        // Waits at most five seconds for the task to run on the worker thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The task ran on a thread named Sqflite at the priority given to the constructor.
        assertEquals(Arrays.asList("Sqflite", Process.THREAD_PRIORITY_BACKGROUND), seen);
        // The HandlerThread is taken from primary before quitting so the test can join it
        // afterwards.
        HandlerThread thread = (HandlerThread) worker.primary;
        worker.quit();
        // A second quit on an already quitting worker is expected not to throw.
        worker.quit();
        // After quit the thread ends within the five-second join.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
