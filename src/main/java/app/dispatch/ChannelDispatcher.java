/*
 * Routes many unrelated adapter and callback roles through one class: a constructor sets an int
 * kind and an untyped delegate, and each interface method casts the delegate to the one type it
 * needs and forwards the call to it. The image reader methods rewrap the delegate's frames. Two
 * network callbacks complete a settable future by compare-and-set. accept writes a module install
 * request into a one-way binder transaction. onMethodCall is the only method that reads kind; it
 * uses it to pick a channel handler for cursors, platform views, text processing, handwriting,
 * content sensitivity or spell checking. Calling a method whose cast doesn't match the stored
 * delegate throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.OnImageAvailableListener;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import audio.AudioRenderer;
import audio.DispatchTask;

import binderproxy.BaseProxy;
import binderproxy.ParcelCodec;

import messaging.CallChannel;
import channel.CallHandler;
import channel.JsonMessageFormat;
import channel.JsonMethodFormat;
import messaging.Messenger;
import channel.MethodInvocation;
import channel.StandardMethodFormat;

import check.Checks;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import futures.Completer;
import completer.CompleterResolver;

import concurrent.BaseFuture;
import concurrent.FailureValue;
import concurrent.ListenableResult;
import concurrent.SettableResult;

import config.ConfigBuilder;
import config.ConfigSource;

import cursor.CursorController;

import deviceerror.DeviceIdException;

import deviceid.BinderIdCall;
import deviceid.BinderIdService;

import messaging.MessageChannel;

import extractor.MpegHeaders;
import extractor.PeekableInput;

import function.MapFunction;

import futures.AsyncTransform;
import futures.FutureUtils;
import futures.ListResultFuture;

import gmsclient.ServiceClient;

import handlers.IndexedHandler;

import holder.HandlerHolder;

import app.network.ResponseCallback;
import app.network.HttpResponse;

import id3.FramePredicate;
import id3.Id3TagDecoder;

import image.ImageFrame;
import image.SettableImage;

import imageinfo.ImageInfoWrapper;

import imagemeta.BasicImageInfo;

import imaging.ImageReaderSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import keyboard.KeyboardCallHandler;

import localization.LocalizationHelper;

import media.ByteReader;
import media.MediaLog;

import meta.MediaMetadata;

import moduleinstall.FeatureCallback;
import moduleinstall.ModuleInstallApi;
import moduleinstall.ModuleInstallServiceClient;
import moduleinstall.ModuleInstallServiceProxy;

import platformview.ChannelState;
import platformview.CreationRequest;
import platformview.DisplayMode;
import platformview.PlatformViewsHandler;
import platformview.ResizeRequest;
import platformview.TouchEvent;

import app.playback.EventDispatcher;

import plugin.IgnoredCallTarget;

import processtext.ProcessTextHandler;

import remote.ClientCall;

import reply.MethodReply;

import sensitivity.SensitivityController;

import tasks.TaskSource;

import unnamed.Texts;

public final class ChannelDispatcher implements ImageReaderProxy, ClientCall, AsyncTransform, CompleterResolver, ResponseCallback,
        BinderIdCall, CallHandler, io.flutter.plugin.editing.TextEditingCallback, ConfigSource {
    /**
     * Read only by onMethodCall, where it chooses the handler branch. The constructors that take
     * no kind argument fix it at 3, 4 or 16.
     */
    public final int kind;
    /**
     * Untyped target of each forwarding method, which casts it without checking, so its runtime
     * type must match the method being called. It stays null after the kind 11 constructor and
     * after the keyboard constructor.
     */
    public Object delegate;

    /**
     * Pairs the two fields without validation; a mismatch surfaces only when a method later casts
     * delegate.
     */
    public ChannelDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Null passes through as null. The wrapper keeps the frame's width, height and timestamp and
     * attaches TagBundle.EMPTY_TAGBUNDLE as its tags.
     */
    public static SettableImage wrapImageProxy(ImageFrame image) {
        if (image == null) {
            return null;
        }
        TagBundle tags = TagBundle.EMPTY_TAGBUNDLE;
        // Only the timestamp is read from the frame's own image info. The new info gets the empty
        // tag bundle and a null first argument, and the original frame is passed in as the wrapped
        // image.
        return new SettableImage(image, new Size(image.getWidth(), image.getHeight()),
                new ImageInfoWrapper(new BasicImageInfo(null, tags, image.getImageInfo().getTimestamp())));
    }

    @Override
    public final void onFailure(IOException e) {
        SettableResult future = (SettableResult) this.delegate;
        // The exception is boxed so that it can be stored in the future as its value.
        FailureValue failure = new FailureValue(e);
        // The swap succeeds only while the future still holds null, so whichever of onFailure and
        // onResponse reaches this future first wins. A later call finds a value present, and
        // complete is not run again.
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }

    @Override
    public final void accept(Object client, Object completion) {
        // The client must be a ModuleInstallServiceClient whose service is a
        // ModuleInstallServiceProxy, and the completion must be a TaskSource. The callback built
        // from it goes into the parcel as a binder, so any outcome comes back through it and
        // accept itself returns nothing.
        ServiceClient serviceClient = (ModuleInstallServiceClient) client;
        TaskSource taskSource = (TaskSource) completion;
        FeatureCallback callback = new FeatureCallback(taskSource, 1);
        BaseProxy proxy = (ModuleInstallServiceProxy) serviceClient.getService();
        ApiFeatureRequest request = (ApiFeatureRequest) this.delegate;
        // Fields are written in a fixed order: interface token, callback binder, the request as a
        // parcelable, then a null binder. Reordering any write changes what the receiving side
        // decodes.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        int flag = ParcelCodec.flag;
        parcel.writeStrongBinder(callback);
        ParcelCodec.writeParcelable(parcel, request);
        parcel.writeStrongBinder(null);
        // Transaction code 2 is sent one-way, so the call doesn't wait for the remote process and
        // no reply parcel is read.
        proxy.transactOneway(parcel, 2);
    }

    @Override
    public final ImageFrame acquireLatestImage() {
        // The source's frame is rewrapped by wrapImageProxy, and a null frame stays null.
        return ChannelDispatcher.wrapImageProxy(((ImageReaderSource) this.delegate).acquireLatestImage());
    }

    @Override
    public final ListenableResult apply(Object input) {
        // applyTo runs on the calling thread before the future exists, so its result is wrapped as
        // already complete. Any exception it throws leaves apply instead of being stored in a
        // future.
        return FutureUtils.immediate(((MapFunction) this.delegate).applyTo(input));
    }

    @Override
    public final int getImageFormat() {
        return ((ImageReaderSource) this.delegate).getImageFormat();
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((ImageReaderSource) this.delegate).clearOnImageAvailableListener();
    }

    @Override
    public final void close() {
        ((ImageReaderSource) this.delegate).close();
    }

    @Override
    public final String readId(IBinder binder) throws RemoteException {
        // DeviceIdException and RemoteException pass through unchanged. Any other Exception is
        // wrapped in a new DeviceIdException, so callers only see those two types for failures
        // raised as Exception.
        try {
            return ((BinderIdService) this.delegate).fetchId(binder);
        } catch (DeviceIdException | RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceIdException(e);
        }
    }

    @Override
    public final void onResponse(HttpResponse response) {
        SettableResult future = (SettableResult) this.delegate;
        // Same compare-and-set as onFailure, but the HttpResponse itself becomes the value. If a
        // failure or an earlier response is already stored, this one is dropped.
        if (BaseFuture.ATOMIC_HELPER.casValue(future, null, response)) {
            BaseFuture.complete(future);
        }
    }

    @Override
    public final int getMaxImages() {
        return ((ImageReaderSource) this.delegate).getMaxImages();
    }

    @Override
    public final int getHeight() {
        return ((ImageReaderSource) this.delegate).getHeight();
    }

    @Override
    public final Surface getSurface() {
        return ((ImageReaderSource) this.delegate).getSurface();
    }

    @Override
    public final int getWidth() {
        return ((ImageReaderSource) this.delegate).getWidth();
    }

    @Override
    public final ImageFrame acquireNextImage() {
        // Same wrapping as acquireLatestImage, including null passing through.
        return ChannelDispatcher.wrapImageProxy(((ImageReaderSource) this.delegate).acquireNextImage());
    }

    @Override
    public final void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        ((ImageReaderSource) this.delegate).setOnImageAvailableListener(new MultiplexCallbacks(0, this, listener), executor);
    }

    /**
     * Looks up a string resource by name, optionally in another locale. With a null localeTag the
     * helper's context is used as is. Otherwise the parsed locale is set on a copy of the current
     * configuration and a separate context is built from it, so the shared configuration is not
     * modified.
     */
    public String getLocalizedString(String key, String localeTag) {
        LocalizationHelper helper = (LocalizationHelper) this.delegate;
        Context context = helper.context;
        if (localeTag != null) {
            Locale locale = LocalizationHelper.localeFromString(localeTag);
            Configuration configuration = new Configuration(helper.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = helper.context.createConfigurationContext(configuration);
        }

        // The package name always comes from the helper's own context, even when a locale context
        // was created.
        String packageName = helper.context.getPackageName();
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        // getIdentifier returns 0 when no string resource of that name exists, and that case is
        // reported as null rather than throwing.
        return identifier != 0 ? context.getResources().getString(identifier) : null;
    }

    public void onAudioSinkError(Exception error) {
        // Logs first, then hands the error to the renderer's event dispatcher; posting makes
        // delivery asynchronous on that handler's thread.
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error);
        EventDispatcher dispatcher = ((AudioRenderer) this.delegate).eventDispatcher;
        Handler handler = dispatcher.handler;
        // With no handler there is nothing to post to, so the error is only logged.
        if (handler != null) {
            handler.post(new DispatchTask(dispatcher, error, 7));
        }
    }

    /**
     * Peeks from the input for consecutive ID3 tags, decodes only the first and peeks past later
     * ones, and returns the decoded metadata or null. Non-tag bytes are stepped over one at a time
     * while the four window bytes give a frame size of -1. On every exit the peek position is
     * reset and exactly the counted tag bytes are skipped, which leaves the input just past the
     * last tag found.
     */
    public MediaMetadata readId3Metadata(PeekableInput input, FramePredicate framePredicate, int maxSkippedBytes) {
        // The delegate must be a ByteReader, such as the one the int constructor creates. Its data
        // array holds a sliding 10-byte window over the peeked bytes.
        ByteReader scratch = (ByteReader) this.delegate;
        MediaMetadata metadata = null;
        // Sum of header plus body sizes of every tag matched, and of the bytes stepped over before
        // it. For example, bodies of 1000 and 50 bytes give 1010 + 60 = 1070.
        int peekedId3Bytes = 0;
        while (true) {
            // attempt counts bytes stepped over since the last tag. It restarts at 0 after each
            // tag, so the next search begins right after that tag's body.
            int attempt = 0;
            while (true) {
                // The window covers data[offset, offset + 10). For example, attempt 13 gives
                // offset 3, so the window is indices 3 to 12 and the new byte lands at index 12.
                int offset = attempt % 10;
                int end = offset + 10;
                // Slide the scratch window back once every ten peeked bytes.
                if (offset == 0 && attempt != 0) {
                    byte[] data = scratch.data;
                    // At attempt 10 the previous window was indices 9 to 18. Its last nine bytes
                    // move to indices 0 to 8 and the new byte is peeked into index 9, so the array
                    // needs at least 19 bytes.
                    System.arraycopy(data, 10, data, 0, 9);
                }
                int length;
                // The first peek fills a whole window; each later step peeks one byte into the
                // window's last slot, because the other nine bytes are already present.
                if (attempt == 0) {
                    length = 10;
                } else {
                    length = 1;
                }
                try {
                    // peekFully may throw EOFException without declaring it.
                    if (false) {
                        throw (EOFException) null;
                    }
                    input.peekFully(scratch.data, end - length, length);
                } catch (EOFException e) {
                    // Running out of input ends the search with whatever has been decoded, so the
                    // result may still be null.
                    input.resetPeekPosition();
                    input.skipFully(peekedId3Bytes);
                    return metadata;
                }
                // Position and limit bound the reads to the current window, so readUnsignedInt24
                // and readInt see the bytes starting at offset.
                scratch.setPosition(offset);
                scratch.setLimit(end);
                if (scratch.bytesLeft() < 3) {
                    throw new IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit);
                }
                int header = scratch.readUnsignedInt24();
                // Rewinding by three returns the position to the window start, so the tag header
                // parse and readInt both begin at the same byte.
                int tagStart = scratch.position -= 3;
                // 0x494433 is the "ID3" tag header.
                if (header == 4801587) {
                    // Skipping six bytes passes the three marker bytes, two version bytes and one
                    // flags byte. The next four bytes hold the body size as a synchsafe integer
                    // with seven bits per byte. For example, size bytes 00 00 07 68 give 7 × 128 +
                    // 104 = 1000, so totalLength is 1010.
                    scratch.skipBytes(6);
                    int tagLength = scratch.readSynchSafeInt();
                    int totalLength = tagLength + 10;
                    // Only the first tag is decoded. Its 10 header bytes are copied from the
                    // window, and its body is peeked directly into tagData after them. Later tags
                    // are only peeked past, so they add to the skip count but not to the result.
                    if (metadata == null) {
                        byte[] tagData = new byte[totalLength];
                        System.arraycopy(scratch.data, tagStart, tagData, 0, 10);
                        input.peekFully(tagData, 10, tagLength);
                        metadata = new Id3TagDecoder(framePredicate).decode(totalLength, tagData);
                    } else {
                        input.advancePeekPosition(tagLength);
                    }
                    // Bytes stepped over before this tag are counted as well, so the final skip
                    // consumes them too. For example, a tag found after 3 stray bytes with a
                    // 1000-byte body adds 3 + 1010 = 1013.
                    peekedId3Bytes += attempt + totalLength;
                    // Breaking out restarts the inner loop at attempt 0, continuing from the peek
                    // position right after this tag's body.
                    break;
                }
                // A frame size other than -1 from the four window bytes ends the search at once;
                // -1 lets the window move forward one byte.
                if (MpegHeaders.frameSize(scratch.readInt()) == -1) {
                    if (attempt == 0) {
                        // Grown on the first miss only, before the first one-byte peek, which
                        // writes index 10 and later indices up to 18.
                        scratch.reserve(20);
                    }
                    // Window starts 0 through maxSkippedBytes are tested. With 2, three starts are
                    // tried before giving up; with 0, the first miss ends the search.
                    if (++attempt <= maxSkippedBytes) {
                        continue;
                    }
                }
                // Reached on a non-tag match or after too many steps. Bytes stepped over in this
                // last search are not in peekedId3Bytes, so they remain unread in the input.
                input.resetPeekPosition();
                input.skipFully(peekedId3Bytes);
                return metadata;
            }
        }
    }

    @Override
    public Object attachCompleter(Completer completer) {
        ListResultFuture future = (ListResultFuture) this.delegate;
        // The check runs before the assignment, with a condition that holds only while no
        // completer is stored yet.
        Checks.require("The result can only set once!", future.resultCompleter == null);
        future.resultCompleter = completer;
        // The label embeds this dispatcher's toString. No toString override appears here, so it is
        // Object's class name and identity hash.
        return "ListFuture[" + this + "]";
    }

    @Override
    public void onMethodCall(MethodInvocation call, MethodReply result) {
        // Each branch casts delegate to the holder type its kind was built with. When the held
        // handler is null, the call is dropped without any reply.
        switch (this.kind) {
            case 15: {
                // Kind 15 only checks that the delegate is non-null, and returns without answering
                // result.
                Objects.requireNonNull((IgnoredCallTarget) this.delegate);
                return;
            }
            case 17: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                // Only activateSystemCursor is answered. Any other method name gets neither a
                // reply nor notImplemented.
                if ((CursorController) holder.handler != null) {
                    String method = call.method;
                    try {
                        if (method.equals("activateSystemCursor")) {
                            // The cursor name comes from the kind entry of a HashMap argument. A
                            // differently typed argument throws inside the outer try and is
                            // reported there as an unhandled error.
                            String cursorKind = (String) ((HashMap) call.arguments).get("kind");
                            try {
                                ((CursorController) holder.handler).activateSystemCursor(cursorKind);
                            } catch (Exception e) {
                                // Failures from the controller itself get their own message and
                                // return here, so success is never sent after an error.
                                String message = "Error when setting cursors: " + e.getMessage();
                                result.error("error", message, null);
                                return;
                            }
                            Boolean success = Boolean.TRUE;
                            result.success(success);
                        }
                    } catch (Exception e) {
                        String message = "Unhandled error: " + e.getMessage();
                        result.error("error", message, null);
                    }
                }
                return;
            }
            case 19: {
                ChannelState state = (ChannelState) this.delegate;
                PlatformViewsHandler handler = (PlatformViewsHandler) state.handler;
                if (handler != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        case "create": {
                            Map map = (Map) arguments;
                            // A missing hybrid key means texture mode; a key that is present must
                            // hold a Boolean.
                            boolean hybrid = map.containsKey("hybrid") && ((Boolean) map.get("hybrid")).booleanValue();
                            ByteBuffer params;
                            // Creation params are optional raw bytes, wrapped without copying;
                            // when absent, null is passed.
                            if (map.containsKey("params")) {
                                params = ByteBuffer.wrap((byte[]) map.get("params"));
                            } else {
                                params = null;
                            }
                            try {
                                // Hybrid-only creation sends zero for top, left, width and height,
                                // and replies null rather than an id.
                                if (hybrid) {
                                    int id = (Integer) map.get("id");
                                    String viewType = (String) map.get("viewType");
                                    int direction = (Integer) map.get("direction");
                                    CreationRequest request = new CreationRequest(id, viewType, 0.0, 0.0, 0.0, 0.0,
                                            direction, DisplayMode.HYBRID_ONLY, params);
                                    ((PlatformViewsHandler) state.handler).createForPlatformViewLayer(request);
                                    result.success(null);
                                    break;
                                }
                                // Texture mode reads optional top and left offsets that default to
                                // 0.0, plus required width and height. A missing width, height, id
                                // or direction throws NullPointerException on unboxing, which the
                                // IllegalStateException catch doesn't turn into a reply.
                                boolean hybridFallback = map.containsKey("hybridFallback")
                                        && (Boolean) map.get("hybridFallback");
                                int id = (Integer) map.get("id");
                                String viewType = (String) map.get("viewType");
                                double top = map.containsKey("top") ? ((Double) map.get("top")).doubleValue() : 0.0;
                                double left = map.containsKey("left") ? ((Double) map.get("left")).doubleValue() : 0.0;
                                double width = (Double) map.get("width");
                                double height = (Double) map.get("height");
                                int direction = (Integer) map.get("direction");
                                CreationRequest request = new CreationRequest(id, viewType, top, left, width, height,
                                        direction,
                                        hybridFallback ? DisplayMode.TEXTURE_WITH_HYBRID_FALLBACK
                                                : DisplayMode.TEXTURE_WITH_VIRTUAL_FALLBACK,
                                        params);
                                // hybridFallback picks the display mode sent in the request, and
                                // the -2 check below depends on it.
                                long textureId = ((PlatformViewsHandler) state.handler).createForTextureLayer(request);
                                // -2 signals that the view fell back to hybrid composition.
                                if (textureId == -2L) {
                                    // A hybrid fallback that the caller didn't request raises
                                    // AssertionError, which is not caught here. A requested
                                    // fallback replies null.
                                    if (!hybridFallback) {
                                        throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                                    }
                                    result.success(null);
                                    break;
                                }
                                Long value = textureId;
                                // Any other id is returned boxed as a Long.
                                result.success(value);
                                break;
                            } catch (IllegalStateException e) {
                                // Only IllegalStateException becomes an error reply, with the full
                                // stack trace as its message. Every branch below follows the same
                                // pattern.
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "offset": {
                            Map map = (Map) arguments;
                            try {
                                handler.offset((Integer) map.get("id"), (Double) map.get("top"), (Double) map.get("left"));
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "resize": {
                            Map map = (Map) arguments;
                            ResizeRequest request = new ResizeRequest((Integer) map.get("id"), (Double) map.get("width"),
                                    (Double) map.get("height"));
                            // Resize answers asynchronously: result is handed on inside a
                            // MultiplexHandler, so this branch replies itself only if resize
                            // throws IllegalStateException.
                            try {
                                ((PlatformViewsHandler) state.handler).resize(request,
                                        new MultiplexHandler(18, result));
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "clearFocus": {
                            // Unlike most branches, the argument here is the bare view id, not a
                            // map.
                            int id = (Integer) arguments;
                            try {
                                ((PlatformViewsHandler) state.handler).clearFocus(id);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "synchronizeToNativeViewHierarchy": {
                            // The argument is a bare Boolean, not a map.
                            boolean synchronize = (Boolean) arguments;
                            try {
                                ((PlatformViewsHandler) state.handler).synchronizeToNativeViewHierarchy(synchronize);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "touch": {
                            List list = (List) arguments;
                            // The touch event is positional, with sixteen entries in fixed order.
                            // Entries 9 and 10 arrive as Double and are narrowed to float, entry
                            // 15 may be any Number and becomes a long, and entries 5 and 6 pass
                            // through uncast.
                            TouchEvent touch = new TouchEvent((Integer) list.get(0), (Number) list.get(1),
                                    (Number) list.get(2), (Integer) list.get(3), (Integer) list.get(4),
                                    list.get(5), list.get(6), (Integer) list.get(7), (Integer) list.get(8),
                                    (float) ((Double) list.get(9)).doubleValue(),
                                    (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11),
                                    (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14),
                                    ((Number) list.get(15)).longValue());
                            try {
                                ((PlatformViewsHandler) state.handler).onTouch(touch);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "setDirection": {
                            Map map = (Map) arguments;
                            int id = (Integer) map.get("id");
                            int direction = (Integer) map.get("direction");
                            try {
                                ((PlatformViewsHandler) state.handler).setDirection(id, direction);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "dispose": {
                            // dispose reads the id from a map, whereas clearFocus takes it bare.
                            int id = (Integer) ((Map) arguments).get("id");
                            try {
                                ((PlatformViewsHandler) state.handler).dispose(id);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        default:
                            // Unknown method names reply notImplemented, unlike the cursor branch.
                            result.notImplemented();
                            break;
                    }
                }
                return;
            }
            case 20: {
                ChannelState state = (ChannelState) this.delegate;
                ProcessTextHandler handler = (ProcessTextHandler) state.handler;
                if (handler != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    // Two method names are handled. For processTextAction the reply is left to the
                    // handler, which receives result.
                    if (!method.equals("ProcessText.processTextAction")) {
                        if (!method.equals("ProcessText.queryTextActions")) {
                            result.notImplemented();
                        } else {
                            try {
                                HashMap actions = handler.queryTextActions();
                                result.success(actions);
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                            }
                        }
                    } else {
                        try {
                            // Arguments are positional: action id, text, then a read-only flag as
                            // a Boolean.
                            ArrayList list = (ArrayList) arguments;
                            String actionId = (String) list.get(0);
                            String text = (String) list.get(1);
                            boolean readOnly = (Boolean) list.get(2);
                            ((ProcessTextHandler) state.handler).processTextAction(actionId, text, readOnly,
                                    result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    }
                }
                return;
            }
            case 21: {
                io.flutter.plugin.editing.ScribePlugin scribe =
                        (io.flutter.plugin.editing.ScribePlugin) ((HandlerHolder) this.delegate).handler;
                if (scribe != null) {
                    switch (call.method) {
                        // The feature check has no API level gate, unlike the two stylus calls.
                        case "Scribe.isFeatureAvailable":
                            try {
                                Boolean available = scribe.isFeatureAvailable();
                                result.success(available);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        case "Scribe.startStylusHandwriting":
                            // Starting handwriting needs API 33 and its availability query needs
                            // API 34. On older devices an error reply is sent without calling the
                            // plugin.
                            if (Build.VERSION.SDK_INT < 33) {
                                result.error("error", "Requires API level 33 or higher.", null);
                                break;
                            }
                            try {
                                scribe.startStylusHandwriting();
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        case "Scribe.isStylusHandwritingAvailable":
                            if (Build.VERSION.SDK_INT < 34) {
                                result.error("error", "Requires API level 34 or higher.", null);
                                break;
                            }
                            try {
                                Boolean available = scribe.isStylusHandwritingAvailable();
                                result.success(available);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        default:
                            result.notImplemented();
                            break;
                    }
                }
                return;
            }
            case 22: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                SensitivityController controller = (SensitivityController) holder.handler;
                if (controller != null) {
                    switch (call.method) {
                        case "SensitiveContent.getContentSensitivity":
                            try {
                                // Starts at 3, so any controller value outside 0, 1 and 2 reports
                                // index 3. For example, 0 maps to 0 and 5 maps to 3.
                                int sensitivityIndex = 3;
                                int sensitivity = controller.getContentSensitivity();
                                if (sensitivity != 0) {
                                    if (sensitivity != 1) {
                                        if (sensitivity == 2) {
                                            sensitivityIndex = 2;
                                        }
                                    } else {
                                        sensitivityIndex = 1;
                                    }
                                } else {
                                    sensitivityIndex = 0;
                                }
                                Integer value = sensitivityIndex;
                                result.success(value);
                                break;
                            } catch (IllegalStateException | IllegalArgumentException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        case "SensitiveContent.setContentSensitivity": {
                            // Unboxed outside the try, so a null or non-Integer argument throws
                            // out of this method rather than producing an error reply.
                            int requestedIndex = (Integer) call.arguments;
                            try {
                                SensitivityController target = (SensitivityController) holder.handler;
                                // Defaults to 2, so index 2 needs no branch. Indices 0 and 1 map
                                // to themselves, and any other index throws
                                // IllegalArgumentException, which the catch below reports.
                                int sensitivity = 2;
                                if (requestedIndex != 0) {
                                    if (requestedIndex != 1) {
                                        if (requestedIndex != 2) {
                                            throw new IllegalArgumentException(Texts.surround(requestedIndex,
                                                    "contentSensitivityIndex ",
                                                    " not known to the SensitiveContentChannel."));
                                        }
                                    } else {
                                        sensitivity = 1;
                                    }
                                } else {
                                    sensitivity = 0;
                                }
                                target.setContentSensitivity(sensitivity);
                                result.success(null);
                                break;
                            } catch (IllegalStateException | IllegalArgumentException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        }
                        case "SensitiveContent.isSupported": {
                            // Decided from the API level alone, true from 35 up, without
                            // consulting the controller.
                            Boolean supported = Build.VERSION.SDK_INT < 35 ? false : true;
                            result.success(supported);
                            break;
                        }
                        default:
                            result.notImplemented();
                            break;
                    }
                }
                return;
            }
            default: {
                HandlerHolder holder = (HandlerHolder) this.delegate;
                // Every kind not listed above lands here and is treated as spell checking, so such
                // a kind must still hold a HandlerHolder.
                if ((io.flutter.plugin.editing.SpellCheckPlugin) holder.handler != null) {
                    String method = call.method;
                    Object arguments = call.arguments;
                    if (!method.equals("SpellCheck.initiateSpellCheck")) {
                        result.notImplemented();
                    } else {
                        try {
                            // Arguments are positional, locale then text; result goes to the
                            // plugin, which answers it.
                            ArrayList list = (ArrayList) arguments;
                            String locale = (String) list.get(0);
                            String text = (String) list.get(1);
                            ((io.flutter.plugin.editing.SpellCheckPlugin) holder.handler).initiateSpellCheck(locale, text, result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Pairs with accept: the request stored here is what accept writes into the parcel.
     */
    public ChannelDispatcher(ModuleInstallApi api, ApiFeatureRequest request) {
        this.kind = 3;
        this.delegate = request;
    }

    public ChannelDispatcher(ConfigBuilder builder) {
        this.kind = 4;
        // The builder's values are copied before wrapping, so later changes to the builder don't
        // show through this map.
        this.delegate = Collections.unmodifiableMap(new HashMap<>(builder.values));
    }

    public ChannelDispatcher(Messenger messenger, int kind) {
        this.kind = kind;
        // Kind 24 builds a JSON message channel named flutter/system. Every other kind builds a
        // JSON method channel named flutter/navigation.
        switch (kind) {
            case 24:
                this.delegate = new MessageChannel(messenger, "flutter/system", JsonMessageFormat.INSTANCE, null, 14);
                return;
            default: {
                IndexedHandler handler = new IndexedHandler(9);
                CallChannel channel = new CallChannel(messenger, "flutter/navigation", JsonMethodFormat.INSTANCE, null);
                this.delegate = channel;
                // The handler is attached after the channel is stored; it is an IndexedHandler
                // built with 9.
                channel.setHandler(handler);
                return;
            }
        }
    }

    public ChannelDispatcher(int kind) {
        this.kind = kind;
        // Kind 9 holds a false flag and kind 11 leaves delegate null. Every other kind gets a
        // ByteReader built with 10, the size of the scratch window readId3Metadata expects.
        switch (kind) {
            case 9:
                this.delegate = new AtomicBoolean(false);
                return;
            case 11:
                return;
            default:
                this.delegate = new ByteReader(10);
                return;
        }
    }

    public ChannelDispatcher(Messenger messenger) {
        this.kind = 16;
        // The keyboard handler is given this dispatcher. The channel it serves is registered but
        // not kept in any field, and delegate stays null.
        KeyboardCallHandler handler = new KeyboardCallHandler(this);
        new CallChannel(messenger, "flutter/keyboard", StandardMethodFormat.INSTANCE, null).setHandler(handler);
    }
}
