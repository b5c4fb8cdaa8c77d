/*
 * Checks what ChannelDispatcher does for each collaborator it is built around: string lookup,
 * completing an HTTP future, a module-install binder call, reading a device ID over a binder,
 * future helpers, posting an audio sink error and peeking ID3 tags. Each test builds one
 * dispatcher, or a pair sharing one future, and checks the result or side effect directly. The ID3
 * test feeds the dispatcher the local Input class, which tracks a consumed position and a peek
 * position over one byte array.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import app.playback.EventDispatcher;
import audio.AudioRenderer;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import concurrent.SettableResult;
import deviceerror.DeviceIdException;
import deviceid.BinderIdService;
import extractor.PeekableInput;
import futures.Completer;
import futures.ListResultFuture;
import app.network.HttpResponse;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import localization.LocalizationHelper;
import moduleinstall.FeatureCallback;
import moduleinstall.ModuleInstallApi;
import moduleinstall.ModuleInstallServiceClient;
import moduleinstall.ModuleInstallServiceProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import player.engine.ComponentListener;
import tasks.TaskSource;

/**
 * Robolectric supplies working ContextWrapper, Binder, Parcel and Looper classes, which every test
 * here needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDispatcherRolesTest {

    @Test
    public void localizedStringIsLookedUpByNameAndLocale() {
        // The package name is forced to "android" so the name lookup resolves in the platform's
        // own resources, which hold a "cancel" string with a French translation.
        ChannelDispatcher strings = new ChannelDispatcher(0, new LocalizationHelper(
                new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public String getPackageName() {
                        return "android";
                    }
                }));

        // A null locale falls back to the default locale, which gives the English text.
        assertEquals("Cancel", strings.getLocalizedString("cancel", null));
        assertEquals("Annuler", strings.getLocalizedString("cancel", "fr_FR"));
        // An unknown name yields null instead of throwing.
        assertNull(strings.getLocalizedString("no_such_string", null));
    }

    @Test
    public void httpCallCompletesTheFutureWithTheFirstAnswer() throws Exception {
        SettableResult answered = new SettableResult();
        HttpResponse response = new HttpResponse(new ae.d0_2());
        // Both dispatchers share one result, so the first outcome wins and the later onFailure on
        // the second dispatcher is ignored.
        new ChannelDispatcher(0, answered).onResponse(response);
        new ChannelDispatcher(0, answered).onFailure(new IOException("late"));
        assertSame(response, answered.get());

        SettableResult failed = new SettableResult();
        IOException error = new IOException("refused");
        // Same check in reverse order: the failure is set first, so the later response cannot
        // replace it and get() rethrows the IOException as its cause.
        new ChannelDispatcher(0, failed).onFailure(error);
        new ChannelDispatcher(0, failed).onResponse(response);
        assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
    }

    @Test
    public void moduleInstallSendsAOneWayCallWithCallbackAndRequest() {
        List<Object> seen = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Fails the transaction unless the call carries the module-install interface
                // token.
                data.enforceInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
                // Records the transaction code and flags, then the parcel fields in the order they
                // are written: callback binder, an int marker, the requested module names and a
                // trailing binder.
                seen.addAll(Arrays.asList(code, flags, data.readStrongBinder(), data.readInt(), data.createStringArrayList(),
                        data.readStrongBinder()));
                return true;
            }
        };
        TaskSource completion = new TaskSource();

        new ChannelDispatcher(new ModuleInstallApi(), new ApiFeatureRequest(Arrays.asList("barcode")))
                .accept(new ModuleInstallServiceClient(new ModuleInstallServiceProxy(service)), completion);

        // Transaction code 2, sent with the one-way flag, so no reply is expected.
        assertEquals(Arrays.asList(2, IBinder.FLAG_ONEWAY), seen.subList(0, 2));
        // The callback binder wraps the same TaskSource passed to accept, so the service's answer
        // completes that task.
        assertSame(completion, ((FeatureCallback) seen.get(2)).taskSource);
        // The marker 1 precedes the request's module list; the final binder is null.
        assertEquals(Arrays.asList(1, Arrays.asList("barcode"), null), seen.subList(3, 6));
    }

    /**
     * Fake ID service for the "ids" interface: with no failure it replies with "device-1"; a
     * RemoteException is thrown out of onTransact; any other exception is written into the reply
     * for the caller to rethrow.
     */
    private static Binder idService(Exception failure) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("ids");
                if (failure instanceof RemoteException) {
                    throw (RemoteException) failure;
                }
                if (failure != null) {
                    reply.writeException(failure);
                } else {
                    reply.writeNoException();
                    reply.writeString("device-1");
                }
                return true;
            }
        };
    }

    @Test
    public void deviceIdIsReadOverTheBinderAndOtherFailuresAreWrapped() throws Exception {
        // The descriptor "ids" must match the one the fake binder enforces, or every call would
        // fail.
        ChannelDispatcher ids = new ChannelDispatcher(0, new BinderIdService("ids"));

        assertEquals("device-1", ids.readId(idService(null)));
        RemoteException remote = new RemoteException("gone");
        // A RemoteException reaches the caller as the same object, unwrapped.
        assertSame(remote, assertThrows(RemoteException.class, () -> ids.readId(idService(remote))));
        // An exception that arrives in the reply is wrapped in DeviceIdException, keeping the
        // original as its cause.
        assertTrue(assertThrows(DeviceIdException.class, () -> ids.readId(idService(new SecurityException("denied"))))
                .getCause() instanceof SecurityException);
    }

    @Test
    public void futureHelpersMapAtOnceAndAcceptOneCompleter() throws Exception {
        // With a map function, apply returns a future that is already complete with the mapped
        // value, so get() does not block.
        assertEquals("a!", new ChannelDispatcher(0, (function.MapFunction) input -> input + "!").apply("a").get());

        ListResultFuture future = new ListResultFuture();
        ChannelDispatcher resolver = new ChannelDispatcher(0, future);
        Completer completer = new Completer();
        // attachCompleter stores the completer in the future and returns a description starting
        // with "ListFuture[".
        assertTrue(((String) resolver.attachCompleter(completer)).startsWith("ListFuture["));
        assertSame(completer, future.resultCompleter);
        // A second completer for the same future is rejected with this exact message.
        assertEquals("The result can only set once!",
                assertThrows(IllegalStateException.class, () -> resolver.attachCompleter(new Completer())).getMessage());
    }

    @Test
    public void audioSinkErrorIsPostedToTheRenderersListener() {
        Exception[] reported = new Exception[1];
        ComponentListener listener = new ComponentListener(null) {
            @Override
            public void onAudioSinkError(Exception error) {
                reported[0] = error;
            }
        };
        IllegalStateException error = new IllegalStateException("sink");
        // The listener is reached through a handler on the main looper, so the error is posted,
        // not delivered at once.
        new ChannelDispatcher(0, new AudioRenderer(new EventDispatcher(new Handler(Looper.getMainLooper()), listener, 1)))
                .onAudioSinkError(error);
        // Nothing arrives until the main looper runs its queue.
        assertNull(reported[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(error, reported[0]);
        // With no handler and no listener the call must complete without throwing.
        new ChannelDispatcher(0, new AudioRenderer(new EventDispatcher(null, null, 0))).onAudioSinkError(error);
    }

    /** Input over bytes; the end is thrown as an undeclared EOFException, as the engine's input does. */
    static final class Input implements PeekableInput {
        /**
         * Concatenation of all constructor parts; read is the consumed position and peek the peek
         * position, which starts at read and only moves ahead of it.
         */
        final byte[] data;
        int read;
        int peek;

        Input(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                out.write(part, 0, part.length);
            }
            data = out.toByteArray();
        }

        /**
         * Returns from + length as the new position, or throws EOFException when that passes the
         * end; with 10 bytes, need(8, 4) throws.
         */
        private int need(int from, int length) {
            if (from + length > data.length) {
                Input.<RuntimeException>sneaky(new EOFException());
            }
            return from + length;
        }

        /**
         * The type parameter is inferred as RuntimeException at the call site, so the checked
         * EOFException needs no throws clause; the cast is erased and does nothing at run time.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void sneaky(Throwable t) throws T {
            throw (T) t;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) {
            // The end is checked before copying, so a short read throws and leaves peek unchanged.
            int end = need(peek, length);
            System.arraycopy(data, peek, target, offset, length);
            peek = end;
        }

        @Override
        public void advancePeekPosition(int length) {
            peek = need(peek, length);
        }

        @Override
        public void resetPeekPosition() {
            // Discards peek progress and peeks again from the consumed position.
            peek = read;
        }

        @Override
        public void skipFully(int length) {
            // Skipping starts at read, not peek, and moves both positions to the same place.
            read = peek = need(read, length);
        }
    }

    /** An ID3 tag with a body of the given length. */
    private static byte[] tag(int bodyLength) {
        // Ten-byte ID3 header: "ID3", version 4, revision 0, flags 0, then four size bytes whose
        // last byte holds the body length, which fits because every length used here is small.
        byte[] tag = new byte[10 + bodyLength];
        System.arraycopy(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) bodyLength}, 0, tag, 0, 10);
        // The body is filled with its own length, so tags of different lengths never compare
        // equal.
        Arrays.fill(tag, 10, tag.length, (byte) bodyLength);
        return tag;
    }

    @Test
    public void id3PeekDecodesTheFirstTagAndConsumesAllLeadingTags() {
        // MPEG-1 layer III, 128 kbit/s, 44.1 kHz.
        byte[] frame = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64, 0, 0, 0, 0, 0, 0, 0, 0};
        // Two tags back to back, 14 and 13 bytes, followed by an audio frame.
        Input twoTags = new Input(tag(4), tag(3), frame);
        // Only the first tag's bytes come back.
        assertArrayEquals(tag(4), new ChannelDispatcher(0).readId3Metadata(twoTags, null, 16).tag);
        // Both tags are consumed, 14 + 13 = 27 bytes, leaving the input at the frame.
        assertEquals(14 + 13, twoTags.read);

        // Twelve zero bytes come before the tag; they are within the limit of 16 and are consumed
        // along with the 12-byte tag.
        Input afterSkippedBytes = new Input(new byte[12], tag(2), frame);
        assertArrayEquals(tag(2), new ChannelDispatcher(0).readId3Metadata(afterSkippedBytes, null, 16).tag);
        assertEquals(12 + 12, afterSkippedBytes.read);

        // Reaching the end of input right after a tag still returns that tag and consumes it.
        Input tagThenEnd = new Input(tag(2));
        assertArrayEquals(tag(2), new ChannelDispatcher(0).readId3Metadata(tagThenEnd, null, 16).tag);
        assertEquals(12, tagThenEnd.read);

        // A frame before any tag, or a tag beginning past the limit (offset 8 against a limit of
        // 4), gives null.
        Input frameFirst = new Input(frame, tag(1));
        assertNull(new ChannelDispatcher(0).readId3Metadata(frameFirst, null, 16));
        Input tagTooFar = new Input(new byte[8], tag(1));
        assertNull(new ChannelDispatcher(0).readId3Metadata(tagTooFar, null, 4));
        // When null is returned, nothing is consumed from either input.
        assertEquals(0, frameFirst.read + tagTooFar.read);
    }
}
