/*
 * Tests SwitchDispatcher. Each instance takes an int at construction that picks what its calls do:
 * serialize and parse AES-SIV keys and parameters, make a CMAC PRF, pass audio stream callbacks on
 * to the renderer listener, or supply a container extractor. The key tests prove a round trip by
 * encrypting with the original key and decrypting with the parsed one. The audio test uses one
 * shared fixture. An AudioOutput is wired to a StreamCallback, a TrackHolder and a renderer. The
 * renderer's EventDispatcher posts to the main looper, so every invoke must idle that looper
 * before the Recorder shows what arrived.
 */
package player.events;

import static f9.AesSivKeysetTest.AD;
import static f9.AesSivKeysetTest.TEXT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aessiv.AesSivParams;
import alternate.AlternateExtractor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import app.dispatch.ChannelDispatcher;
import app.playback.EventDispatcher;
import audio.AudioOutput;
import audio.AudioRenderer;
import audio.BufferInfo;
import audio.OutputEvent;
import audio.OutputHolder;
import audio.StreamCallback;
import audio.TrackConfig;
import audio.TrackHolder;
import com.google.crypto.tink.daead.AesSivParameters.Variant;
import com.google.crypto.tink.prf.Prf;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ShadedByteString;
import com.google.crypto.tink.shaded.protobuf.ShadedByteStrings;
import extractor.ContainerExtractor;
import f9.AesSivKeysetTest;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import keys.KeyParameterData;
import keys.SerializedKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.engine.ComponentListener;
import selection.SelectionHolder;
import standard.StandardExtractor;

@RunWith(RobolectricTestRunner.class)
public class SwitchDispatcherTest {

    /**
     * Type URL of AES-SIV keys. parseKey accepts it, while the AES-GCM URL used below fails before
     * the proto is read.
     */
    private static final String URL = "type.googleapis.com/google.crypto.tink.AesSivKey";

    /**
     * Copies the whole array, offset 0 to its length, into the shaded ByteString that
     * SerializedKey and key templates take.
     */
    private static ShadedByteString bytes(byte[] data) {
        return ShadedByteStrings.copyFrom(data, 0, data.length);
    }

    /**
     * Wraps a raw proto value as a SYMMETRIC serialization with the RAW prefix and null as the
     * last argument, so parse tests reach the version and proto checks.
     */
    private static SerializedKey serialized(String url, byte[] value) {
        return SerializedKey.create(url, bytes(value), proto.MaterialType.SYMMETRIC, OutputPrefixType.RAW, null);
    }

    // Key functions, called as the key library calls its registered parser and serializers.

    @Test
    public void serializedKeyParsesBackToAKeyThatDecrypts() throws Exception {
        // Key size 64 with the CRUNCHY variant and id 9. The ciphertext made next is later
        // decrypted with the parsed key, which proves the key bytes survived serialization.
        f9.AesSivKey key = f9.AesSivKeyManager.KEY_CREATOR.createKey(new f9.AesSivKeyParameters(64, Variant.CRUNCHY), 9);
        byte[] ciphertext = AesSivKeysetTest.primitiveFor(key, 9).encryptDeterministically(TEXT, AD);

        // The CRUNCHY variant must come out as the CRUNCHY output prefix of the serialized key.
        SerializedKey serialized = new SwitchDispatcher(11).serializeKey(key);
        assertEquals(OutputPrefixType.CRUNCHY, serialized.outputPrefix);
        m8.Key parsed = new SwitchDispatcher(0).parseKey(serialized);
        assertEquals(64, ((AesSivParams) parsed.getParameters()).keySize);
        assertArrayEquals(TEXT, AesSivKeysetTest.primitiveFor(parsed, 9).decryptDeterministically(ciphertext, AD));

        // Parameters make a separate round trip through a key template, keeping both key size and
        // variant.
        KeyParameterData template = new SwitchDispatcher(0).serializeParameters(key.parameters);
        AesSivParams params = (AesSivParams) new SwitchDispatcher(0).parseParameters(template);
        assertEquals(64, params.keySize);
        assertEquals(Variant.CRUNCHY, params.variant);
    }

    @Test
    public void parsingRefusesAnotherVersionTypeOrBrokenProto() {
        // A well-formed key of 64 zero bytes whose only defect is version 1.
        byte[] version1 = AesSivKey.newBuilder().setVersion(1)
                .setKeyValue(com.google.protobuf.ByteString.copyFrom(new byte[64])).build().toByteArray();
        GeneralSecurityException version = assertThrows(GeneralSecurityException.class,
                () -> new SwitchDispatcher(0).parseKey(serialized(URL, version1)));
        assertEquals("Only version 0 keys are accepted", version.getMessage());
        // A lone 0xff byte is not a valid proto. It also fails with GeneralSecurityException, but
        // its message is not checked.
        assertThrows(GeneralSecurityException.class, () -> new SwitchDispatcher(0).parseKey(serialized(URL, new byte[] {(byte) 0xff})));
        // A foreign type URL is refused earlier and differently, with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SwitchDispatcher(0).parseKey(
                serialized("type.googleapis.com/google.crypto.tink.AesGcmKey", version1)));

        // A version-1 format inside a template must hit the same version rule in parseParameters,
        // with the same message.
        proto.KeyTemplateBuilder template = proto.KeyTemplateProto.newBuilder();
        template.setTypeUrl(URL);
        template.setValue(bytes(AesSivKeyFormat.newBuilder().setVersion(1).setKeySize(64).build().toByteArray()));
        template.setOutputPrefixType(OutputPrefixType.TINK);
        GeneralSecurityException format = assertThrows(GeneralSecurityException.class, () -> new SwitchDispatcher(0)
                .parseParameters(KeyParameterData.create((proto.KeyTemplateProto) template.build())));
        assertEquals("Only version 0 keys are accepted", format.getMessage());
    }

    @Test
    public void cmacPrfIsKeyedAndRepeatable() throws Exception {
        // The second key differs from the first only in its first byte. Two tags from one key must
        // match, while the other key must change the 16-byte tag.
        byte[] otherKey = new byte[32];
        otherKey[0] = 1;
        Prf prf = (Prf) new SwitchDispatcher(0).createPrimitive(new cmac.CmacKey(new byte[32]));
        byte[] tag = prf.compute(TEXT, 16);
        assertArrayEquals(tag, prf.compute(TEXT, 16));
        Prf other = (Prf) new SwitchDispatcher(0).createPrimitive(new cmac.CmacKey(otherKey));
        assertNotEquals(Arrays.toString(tag), Arrays.toString(other.compute(TEXT, 16)));
        // A 16-byte key is refused at creation, with a message naming the 32 bytes required.
        GeneralSecurityException size = assertThrows(GeneralSecurityException.class,
                () -> new SwitchDispatcher(0).createPrimitive(new cmac.CmacKey(new byte[16])));
        assertEquals("AesCmacKey size wrong, must be 32 bytes", size.getMessage());
    }

    // Audio sink callbacks, invoked as the engine's audio sink invokes them.

    /** The engine's renderer listener; records what reaches it. */
    private static final class Recorder extends ComponentListener {
        /**
         * Reports in arrival order. An underrun is a list of bufferSize, bufferSizeMs and
         * elapsedSinceLastFeedMs, and a release is the OutputEvent itself.
         */
        final List<Object> reports = new ArrayList<>();

        Recorder() {
            super(null);
        }

        @Override
        public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            reports.add(Arrays.asList(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }

        @Override
        public void onAudioTrackReleased(OutputEvent event) {
            reports.add(event);
        }
    }

    private final Recorder recorder = new Recorder();
    private final AudioRenderer renderer =
            new AudioRenderer(new EventDispatcher(new Handler(Looper.getMainLooper()), recorder, 0));
    private final AudioOutput output = new AudioOutput();
    /**
     * A 48 kHz, 16-bit stereo streaming track with a 9600-byte buffer. That buffer size is what
     * the underrun reports echo back.
     */
    private final TrackHolder track = new TrackHolder(new AudioTrack(AudioManager.STREAM_MUSIC, 48000,
            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 9600, AudioTrack.MODE_STREAM), 3);
    /**
     * The callback installed as output.activeCallback. Fresh StreamCallbacks over the same output
     * and track stand for callbacks that are not active.
     */
    private final StreamCallback active = new StreamCallback(output, track);

    /**
     * Idling the main looper delivers what the EventDispatcher posted. The live recorder list is
     * returned, not a copy, so checks clear it between steps.
     */
    private List<Object> invoke(int variant, Object callback) {
        new SwitchDispatcher(variant).invoke(callback);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder.reports;
    }

    @Test
    public void streamCallbacksReachTheRendererListener() {
        output.listener = new ChannelDispatcher(0, renderer);
        output.activeCallback = active;
        output.track = track;
        // The first argument 4 divides the 9600 bytes into 2400 frames, which gives the 50 ms
        // reported below.
        output.config = new TrackConfig(4, new BufferInfo(9600));
        // Robolectric's clock stands still while the looper idles, so the elapsed time reads
        // exactly 30.
        output.startTimeMs = SystemClock.elapsedRealtime() - 30;

        // 15: underrun with buffer size, buffered duration (2400 frames at 48 kHz = 50 ms), time since start.
        assertEquals(Arrays.asList(Arrays.asList(9600, 50L, 30L)), invoke(15, active));
        recorder.reports.clear();
        // With -1 in place of 4, no frame count can be derived, and the duration comes out as
        // Long.MIN_VALUE + 1.
        output.config = new TrackConfig(-1, new BufferInfo(9600));
        assertEquals(Arrays.asList(Arrays.asList(9600, -9223372036854775807L, 30L)), invoke(15, active));
        recorder.reports.clear();
        // A StreamCallback that is not the active one produces no underrun report.
        assertTrue(invoke(15, new StreamCallback(output, track)).isEmpty());

        // 14: a released track lowers the pending count and is reported.
        int pending = AudioOutput.pendingReleaseCount.get();
        // The list was cleared at the previous step, so size 1 means this release alone was
        // reported. pendingReleaseCount is static, so it is compared with its value before the
        // call rather than with a fixed number.
        assertEquals(1, invoke(14, active).size());
        assertTrue(recorder.reports.get(0) instanceof OutputEvent);
        assertEquals(pending - 1, AudioOutput.pendingReleaseCount.get());

        // 16: readiness wakes the engine only when notifyRenderer is set.
        int[] wakeups = {0};
        // Counts each wakeup of the renderer.
        renderer.renderCallback = () -> wakeups[0]++;
        invoke(16, active);
        assertEquals(0, wakeups[0]);
        output.notifyRenderer = true;
        invoke(16, active);
        assertEquals(1, wakeups[0]);

        // 17: only the active stream ends the output.
        invoke(17, new StreamCallback(output, track));
        // A callback that is not the active one leaves the output running.
        assertFalse(output.streamEnded);
        invoke(17, active);
        assertTrue(output.streamEnded);

        // default: a capability change reads the selection and reports nothing.
        renderer.selection = new SelectionHolder(new Object());
        recorder.reports.clear();
        assertTrue(invoke(9, new OutputHolder(output)).isEmpty());
    }

    @Test
    public void extractorFactoryGivesTheVariantsExtractor() {
        // Variant 20 gives the alternate extractor, and 0 gives the standard one. Both arrays are
        // indexed at 0, so each has at least one entry; with a total of 2, each holds exactly one.
        ContainerExtractor[] alternate = new SwitchDispatcher(20).createExtractors();
        ContainerExtractor[] standard = new SwitchDispatcher(0).createExtractors();
        assertEquals(2, alternate.length + standard.length);
        assertTrue(alternate[0] instanceof AlternateExtractor && standard[0] instanceof StandardExtractor);
    }
}
