/*
 * Gives one object with five untyped slots several unrelated roles, chosen by which constructor
 * fills the slots and which methods are then called. With kind 10 it keeps lifecycle cameras: a
 * lock object, a map from camera key to camera, a map from owner observer to that owner's camera
 * keys, and a stack of active owners. With the default kind it builds an HTTP GET request, and
 * onMethodCall uses that request to run byte reads tracked by id with a timeout. With kind 13 it
 * holds a small least-recently-used cache that is emptied when the config or network changes.
 * Other instances act as a TTML subtitle, storage-migration or push-token callbacks, a scheduler
 * provider, or builders for output and stream specs.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import l8.d3_2;
import l8.CameraXExecutors;
import l8.SupportPreconditions;
import util.ThreadAssert;

import app.bridge2.CacheRemoveTask;
import app.bridge2.ReadCallback;
import app.bridge2.RequestHolder;
import ae.e0_2;
import ae.g0_2;
import ae.i_2;

import s.u0;

public final class MultiHolder implements cb.SecurePreferencesCallback, a4.Subtitle, l7.b_2, e7.DeviceIdCallback, channel.CallHandler {
    /**
     * The slots carry no type; each method casts them to what its mode expects, so calling a
     * method on an instance built for another mode fails with ClassCastException or
     * NullPointerException.
     */
    public Object fifth;
    public Object second;
    public Object third;
    public Object first;
    public Object fourth;

    /**
     * Fills the slots in parameter order; the callbacks below (onSuccess, onError, onIdReceived,
     * onIdError, get) read them back by slot, so the argument order must match their casts.
     */
    public MultiHolder(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, Object fifthValue) {
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
        this.fifth = fifthValue;
    }

    /**
     * Puts class name, message and full stack trace into one error log line; a null message is
     * printed as the text "null".
     */
    public static void logError(Throwable throwable) {
        Log.e("WebChromeClientImpl", throwable.getClass().getSimpleName() + ", Message: " + throwable.getMessage() + ", Stacktrace: " + Log.getStackTraceString(throwable));
    }

    /**
     * Returns null when url or headers is null, when the URL builder throws
     * IllegalArgumentException, or when the parsed URL's i flag is false. Otherwise it copies
     * every header into a fresh GET builder. Header keys and values are cast to String, so a
     * non-string entry throws ClassCastException, which onMethodCall's RuntimeException handler
     * catches.
     */
    public static u0 buildRequest(String url, Map headers) {
        if (url != null && headers != null) {
            u_2 parsedUrl = null;
            try {
                t_2 urlBuilder = new t_2();
                urlBuilder.d(null, url);
                parsedUrl = urlBuilder.a();
            } catch (IllegalArgumentException e) {
                // A malformed URL yields no request.
            }
            if (parsedUrl != null && parsedUrl.i) {
                // Any kind other than 10 or 13 takes the default constructor branch, so the tags
                // map, the "GET" method and an empty r_2 header builder exist before the URL is
                // set.
                MultiHolder requestBuilder = new MultiHolder(0);
                requestBuilder.first = parsedUrl;
                // GET with a null body passes setMethod's checks, so this call does not throw.
                requestBuilder.setMethod("GET", null);
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
                return requestBuilder.buildRequestObject();
            }
        }
        return null;
    }

    // Reads a successful response body of at most 64 KiB; returns null otherwise.
    public static byte[] readBodyBytes(e0_2 response) throws IOException {
        // A response that is not status 200, has no body, or declares more than 65536 bytes is
        // rejected before the stream is opened. A negative declared length passes this check and
        // is treated as unknown further down.
        g0_2 body = response.Y;
        if (response.d != 200 || body == null || body.a() > 65536L) {
            return null;
        }
        InputStream inputStream = body.g().z();
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            long contentLength = body.a();
            while (true) {
                // Each read asks for at most 65537 minus the bytes held, so one byte past the
                // limit can still arrive. For example, once 65536 bytes are held the request
                // length is 1, and any byte read then makes the next check return null. The
                // request length never reaches zero, because the held size never goes above 65536.
                int read = inputStream.read(buffer, 0, Math.min(8192, 65537 - outputStream.size()));
                if (read == -1) {
                    // At end of stream a known length must match exactly. For example, a declared
                    // 100 bytes with only 80 received returns null.
                    if (contentLength >= 0L && outputStream.size() != contentLength) {
                        return null;
                    }
                    return outputStream.toByteArray();
                }
                if (outputStream.size() + read > 65536) {
                    return null;
                }
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // Runs on every exit from the loop, including the null returns and any IOException, so
            // the body stream is always closed once it has been opened.
            inputStream.close();
        }
    }

    @Override
    public void onIdReceived(String token) {
        // Hands the token, together with the stored callback, map, plugin and pending call, to the
        // shared reply routine. onIdError uses the same path with an empty string in place of the
        // token.
        q6.PushMessagingPlugin.replyWithToken(this.first, (Function1) this.second, (LinkedHashMap) this.fifth, (q6.PushMessagingPlugin) this.third, (pb.PendingTokenCall) this.fourth, token);
    }

    /**
     * Needs the r_2 builder that the default int constructor puts in the third slot. Both strings
     * are checked by jd.h.e and the c_2 validators before k and then f are called on the builder
     * with the name.
     */
    public void addHeader(String name, String value) {
        jd.h.e(name, "name");
        jd.h.e(value, "value");
        r_2 headersBuilder = (r_2) this.third;
        headersBuilder.getClass();
        c_2.a(name);
        c_2.b(value, name);
        headersBuilder.k(name);
        headersBuilder.f(name, value);
    }

    /**
     * Kind-10 repository only. The camera's owner is read under the camera's own lock, and the key
     * pairs that owner with the id built from the adapter's two cameras. An owner that is already
     * known gets the key added to its existing set. A new owner gets a fresh set and a new
     * observer.
     */
    public void registerLifecycleCamera(n0.LifecycleCamera camera) {
        Set cameraKeys;
        synchronized (this.first) {
            androidx.lifecycle.LifecycleOwner owner;
            synchronized (camera.lock) {
                owner = camera.lifecycleOwner;
            }
            e0.CameraUseCaseAdapter adapter = camera.cameraUseCaseAdapter;
            e0.CameraId cameraId = e0.CameraUseCaseAdapter.generateCameraId(adapter.cameraInternal, adapter.secondaryCameraInternal);
            n0.LifecycleCameraKey cameraKey = new n0.LifecycleCameraKey(owner, cameraId);
            n0.LifecycleCameraRepositoryObserver ownerKey = findCameraKey(owner);
            if (ownerKey != null) {
                cameraKeys = (Set) ((HashMap) this.third).get(ownerKey);
            } else {
                cameraKeys = new HashSet();
            }
            cameraKeys.add(cameraKey);
            ((HashMap) this.second).put(cameraKey, camera);
            if (ownerKey == null) {
                // The observer is put into the map before addObserver runs, so any lookup made
                // from its callbacks finds this owner.
                n0.LifecycleCameraRepositoryObserver newOwnerKey = new n0.LifecycleCameraRepositoryObserver(owner, this);
                ((HashMap) this.third).put(newOwnerKey, cameraKeys);
                owner.getLifecycle().addObserver(newOwnerKey);
            }
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread. The Handler
        // branch always queues it on the main looper, even when called from the main thread.
        if (this.fourth instanceof Activity) {
            ((Activity) this.fourth).runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Owners without any camera that has use cases are ignored. Otherwise the owner becomes the
     * top of the stack: the previous top's cameras are suspended and the owner is moved rather
     * than duplicated. Then the owner's cameras with use cases are resumed. In operating mode 2
     * with a non-empty stack, the owner is resumed but never pushed.
     */
    public void pushActiveOwner(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            if (hasActiveUseCases(owner)) {
                if (((ArrayDeque) this.fourth).isEmpty()) {
                    ((ArrayDeque) this.fourth).push(owner);
                } else {
                    k4.CameraCoordinator concurrentState = (k4.CameraCoordinator) this.fifth;
                    // When concurrentState.cameraOperatingMode is 2 the current top owner is
                    // neither suspended nor displaced, and the new owner is resumed alongside it.
                    if (concurrentState == null || concurrentState.cameraOperatingMode != 2) {
                        androidx.lifecycle.LifecycleOwner activeOwner = (androidx.lifecycle.LifecycleOwner) ((ArrayDeque) this.fourth).peek();
                        if (!owner.equals(activeOwner)) {
                            suspendOwner(activeOwner);
                            ((ArrayDeque) this.fourth).remove(owner);
                            ((ArrayDeque) this.fourth).push(owner);
                        }
                    }
                }
                resumeOwner(owner);
            }
        }
    }

    /**
     * The owner's cameras are suspended even if it was not on the stack. The owner that is on top
     * afterwards gets its cameras with use cases resumed, so removing the top hands control to the
     * next owner down.
     */
    public void unregisterOwner(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            ((ArrayDeque) this.fourth).remove(owner);
            suspendOwner(owner);
            if (!((ArrayDeque) this.fourth).isEmpty()) {
                resumeOwner((androidx.lifecycle.LifecycleOwner) ((ArrayDeque) this.fourth).peek());
            }
        }
    }

    /**
     * An owner with no observer entry is a no-op. requireNonNull relies on the rule that every key
     * in an owner's set also has a camera in the second map.
     */
    public void suspendOwner(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            n0.LifecycleCameraRepositoryObserver ownerKey = findCameraKey(owner);
            if (ownerKey != null) {
                for (n0.LifecycleCameraKey cameraKey : (Set<n0.LifecycleCameraKey>) ((HashMap) this.third).get(ownerKey)) {
                    n0.LifecycleCamera camera = (n0.LifecycleCamera) ((HashMap) this.second).get(cameraKey);
                    Objects.requireNonNull(camera);
                    camera.suspend();
                }
            }
        }
    }

    /**
     * For each registered camera, all its use cases are removed under the camera lock and its
     * owner is then unregistered. Locking this.first again in the nested calls is allowed because
     * Java monitors are reentrant.
     */
    public void unregisterAll() {
        synchronized (this.first) {
            for (n0.LifecycleCameraKey cameraKey : (Set<n0.LifecycleCameraKey>) ((HashMap) this.second).keySet()) {
                n0.LifecycleCamera camera = (n0.LifecycleCamera) ((HashMap) this.second).get(cameraKey);
                synchronized (camera.lock) {
                    e0.CameraUseCaseAdapter adapter = camera.cameraUseCaseAdapter;
                    adapter.removeUseCases(adapter.getUseCases());
                }
                androidx.lifecycle.LifecycleOwner owner;
                synchronized (camera.lock) {
                    owner = camera.lifecycleOwner;
                }
                unregisterOwner(owner);
            }
        }
    }

    /**
     * Unlike suspendOwner, there is no null check: the owner must already have an observer entry,
     * or iterating the missing set throws NullPointerException. Its callers only pass owners that
     * have passed hasActiveUseCases or are taken from the stack. Cameras without use cases stay
     * suspended.
     */
    public void resumeOwner(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            n0.LifecycleCameraRepositoryObserver ownerKey = findCameraKey(owner);
            for (n0.LifecycleCameraKey cameraKey : (Set<n0.LifecycleCameraKey>) ((HashMap) this.third).get(ownerKey)) {
                n0.LifecycleCamera camera = (n0.LifecycleCamera) ((HashMap) this.second).get(cameraKey);
                Objects.requireNonNull(camera);
                if (!camera.getUseCases().isEmpty()) {
                    camera.unsuspend();
                }
            }
        }
    }

    /**
     * The cache is cleared whenever the new config is null or not equal to the stored one. For
     * example, a stored null followed by a non-null config clears it, and so does passing null. An
     * equal config keeps the cached entries.
     */
    public synchronized void setConfig(app.bridge2.NetworkSnapshot config) {
        if (config == null || !config.equals(this.first)) {
            clearCache();
            this.first = config;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Slot roles for this callback: first is the encrypted store, second the plain
        // preferences, third the algorithms to record, fourth the completion, and fifth the
        // storage.
        a9.k_2 completion = (a9.k_2) this.fourth;
        SharedPreferences preferences = (SharedPreferences) this.second;
        db.EncryptedSharedPreferences encryptedPreferences = (db.EncryptedSharedPreferences) this.first;
        cb.SecureStorage storage = (cb.SecureStorage) this.fifth;
        try {
            // storage.preferences switches to the plain preferences only after the migration
            // succeeds. On failure it stays on the encrypted store. The completion is called with
            // null on both paths.
            storage.migrateEntries(encryptedPreferences, preferences, storage.storageCipher);
            storage.preferences = preferences;
            Log.i("FlutterSecureStorage", "Migration completed successfully. Now using custom cipher storage.");
            // The algorithms in the third slot are recorded only after migration and the switch of
            // preferences have both succeeded. An exception in either step skips this and falls
            // back below.
            cb.SecureStorage.setCurrentAlgorithms((i9.g0_2) this.third);
            completion.complete(null);
        } catch (Exception e) {
            Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e);
            storage.preferences = encryptedPreferences;
            completion.complete(null);
        }
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        long[] eventTimes = (long[]) this.second;
        int index = y1.Util.binarySearchCeil(eventTimes, timeUs, false);
        if (index < eventTimes.length) {
            return index;
        }
        return -1;
    }

    @Override
    public long getEventTime(int index) {
        // The index must be in 0 up to getEventTimeCount minus one. Anything else throws
        // ArrayIndexOutOfBoundsException.
        return ((long[]) this.second)[index];
    }

    /**
     * Kind-13 cache only. The config is applied first, so a changed config empties the cache
     * before the lookup. A missing key gets a new i_2 entry that is inserted and returned, and the
     * same key then returns the same entry until it is evicted or cleared.
     */
    public synchronized i_2 getCache(app.bridge2.NetworkSnapshot config, String key) {
        i_2 entry;
        setConfig(config);
        // The map uses access order, so this get moves the key to the most recent end. For
        // example, with A, B, C, D inserted and A read, adding E evicts B, not A.
        entry = (i_2) ((LinkedHashMap) this.fifth).get(key);
        if (entry == null) {
            TimeUnit unit = TimeUnit.MINUTES;
            entry = new i_2(2L, 2);
            ((LinkedHashMap) this.fifth).put(key, entry);
            // Evicts the least recently used entry beyond four.
            if (((LinkedHashMap) this.fifth).size() > 4) {
                Iterator it = ((LinkedHashMap) this.fifth).values().iterator();
                ((i_2) it.next()).a();
                it.remove();
            }
        }
        return entry;
    }

    /**
     * Kind-10 repository only. An empty use case list fails checkArgument. The concurrent state is
     * stored for later use by pushActiveOwner. If the camera's owner has no observer entry,
     * nothing is attached and the call returns quietly.
     */
    public void attachUseCases(n0.LifecycleCamera camera, List useCases, k4.CameraCoordinator concurrentState) {
        androidx.lifecycle.LifecycleOwner owner;
        yc.EmptyList emptyList = yc.EmptyList.INSTANCE;
        synchronized (this.first) {
            SupportPreconditions.checkArgument(!useCases.isEmpty());
            this.fifth = concurrentState;
            synchronized (camera.lock) {
                owner = camera.lifecycleOwner;
            }
            n0.LifecycleCameraRepositoryObserver ownerKey = findCameraKey(owner);
            if (ownerKey != null) {
                Set cameraKeys = (Set) ((HashMap) this.third).get(ownerKey);
                k4.CameraCoordinator currentState = (k4.CameraCoordinator) this.fifth;
                // Unless concurrentState.cameraOperatingMode is 2, one owner may have at most one
                // camera with use cases. Another such camera makes this throw.
                if (currentState == null || currentState.cameraOperatingMode != 2) {
                    for (n0.LifecycleCameraKey cameraKey : (Set<n0.LifecycleCameraKey>) cameraKeys) {
                        n0.LifecycleCamera otherCamera = (n0.LifecycleCamera) ((HashMap) this.second).get(cameraKey);
                        Objects.requireNonNull(otherCamera);
                        if (!otherCamera.equals(camera) && !otherCamera.getUseCases().isEmpty()) {
                            throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                        }
                    }
                }
                try {
                    synchronized (camera.cameraUseCaseAdapter.lock) {
                    }
                    e0.CameraUseCaseAdapter adapter = camera.cameraUseCaseAdapter;
                    // The adapter's effects are reset to the empty list before the new use cases
                    // are added, so effects from earlier calls are not kept.
                    synchronized (adapter.lock) {
                        adapter.effects = emptyList;
                    }
                    synchronized (camera.lock) {
                        camera.cameraUseCaseAdapter.addUseCases(useCases);
                    }
                } catch (e0.CameraException e) {
                    // A CameraException from addUseCases is rethrown as IllegalArgumentException,
                    // after any earlier changes such as the effects reset have been made.
                    throw new IllegalArgumentException(e);
                }
                // Only an owner that is at least STARTED is made active here. Otherwise the
                // attached cameras are not resumed by this call.
                if (owner.getLifecycle().state.isAtLeast(androidx.lifecycle.LifecycleState.STARTED)) {
                    pushActiveOwner(owner);
                }
            }
        }
    }

    /**
     * Collects the name of every missing required slot before throwing, so one exception reports
     * them all. For example, with surface and sharedSurfaces unset the message is "Missing
     * required properties: surface sharedSurfaces".
     */
    public androidx.camera.core.impl.OutputConfig buildImpl() {
        String missing = ((DeferrableSurface) this.first) == null ? " surface" : "";
        if (((List) this.second) == null) {
            missing = missing.concat(" sharedSurfaces");
        }
        if (((Integer) this.third) == null) {
            missing = unnamed.e_2.concat(missing, " mirrorMode");
        }
        if (((Integer) this.fourth) == null) {
            missing = unnamed.e_2.concat(missing, " surfaceGroupId");
        }
        if (((z.DynamicRange) this.fifth) == null) {
            missing = unnamed.e_2.concat(missing, " dynamicRange");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new androidx.camera.core.impl.OutputConfig((DeferrableSurface) this.first, (List) this.second, (Integer) this.third, (Integer) this.fourth, (z.DynamicRange) this.fifth);
    }

    @Override
    public Object get() {
        // Each call resolves all five providers again and builds a new DefaultScheduler, so
        // callers get a separate instance each time.
        Executor executor = (Executor) ((wc.a_2) this.first).get();
        k7.MetadataBackendRegistry backendRegistry = (k7.MetadataBackendRegistry) ((wc.a_2) this.second).get();
        k4.w_2 uploader = (k4.w_2) ((k4.w_2) this.third).get();
        p7.SQLiteEventStore eventStore = (p7.SQLiteEventStore) ((wc.a_2) this.fourth).get();
        q7.SynchronizationGuard guard = (q7.SynchronizationGuard) ((wc.a_2) this.fifth).get();
        return new n7.DefaultScheduler(executor, backendRegistry, uploader, eventStore, guard);
    }

    /**
     * The fourth slot, the Config, is not checked and may be null. The other four are required,
     * and their names are joined into the message, for example "Missing required properties:
     * resolution dynamicRange".
     */
    public androidx.camera.core.impl.StreamSpec buildResolution() {
        String missing = ((Size) this.first) == null ? " resolution" : "";
        if (((z.DynamicRange) this.second) == null) {
            missing = missing.concat(" dynamicRange");
        }
        if (((Range) this.third) == null) {
            missing = unnamed.e_2.concat(missing, " expectedFrameRateRange");
        }
        if (((Boolean) this.fifth) == null) {
            missing = unnamed.e_2.concat(missing, " zslDisabled");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new androidx.camera.core.impl.StreamSpec((Size) this.first, (z.DynamicRange) this.second, (Range) this.third, (Config) this.fourth, (Boolean) this.fifth);
    }

    @Override
    public void onError(Exception exception) {
        // When the cipher cannot be set up, storage stays on the encrypted preferences and the
        // completion receives null, the same result as a failed migration in onSuccess.
        Log.e("FlutterSecureStorage", "Cipher initialization failed during migration. Using EncryptedSharedPreferences.", exception);
        ((cb.SecureStorage) this.fifth).preferences = (db.EncryptedSharedPreferences) this.first;
        ((a9.k_2) this.fourth).complete(null);
    }

    public u0 buildRequestObject() {
        u_2 url = (u_2) this.first;
        // The URL is the only slot checked here. Method and body were already checked by
        // setMethod, and the header builder was created by the constructor.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        String method = (String) this.second;
        s_2 headers = ((r_2) this.third).g();
        c0_2 body = (c0_2) this.fourth;
        Map tags = (LinkedHashMap) this.fifth;
        byte[] emptyBytes = be.b_2.a;
        jd.h.e(tags, "<this>");
        // The tags are copied into a new LinkedHashMap and wrapped as unmodifiable, so later
        // changes to this builder's tags do not reach the request. With no tags, the shared yc.p.a
        // is used instead of a new map.
        return new u0(url, method, headers, body, tags.isEmpty() ? yc.p.a : Collections.unmodifiableMap(new LinkedHashMap(tags)));
    }

    /**
     * The TTML tree is walked three times for the given time: once for image regions, once for
     * text per region, and once to apply styles to that text. Bitmap cues come first, then one
     * text cue per region in the TreeMap's sorted key order.
     */
    @Override
    public List getCues(long timeUs) {
        g4.TtmlNode root = (g4.TtmlNode) this.first;
        Map styles = (Map) this.third;
        HashMap regions = (HashMap) this.fourth;
        HashMap images = (HashMap) this.fifth;
        ArrayList imageRegions = new ArrayList();
        root.traverseForImage(timeUs, root.nodeRegionId, imageRegions);
        TreeMap regionTexts = new TreeMap();
        root.traverseForText(timeUs, false, root.nodeRegionId, regionTexts);
        root.traverseForStyle(timeUs, styles, regions, root.nodeRegionId, regionTexts);
        ArrayList cues = new ArrayList();
        int size = imageRegions.size();
        int i = 0;
        while (i < size) {
            Object item = imageRegions.get(i);
            i++;
            Pair pair = (Pair) item;
            String encodedImage = (String) images.get(pair.second);
            // An image region whose image id has no entry in the images map is skipped without
            // producing a cue. The region itself must exist, or requireNonNull throws.
            if (encodedImage != null) {
                byte[] imageBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                // The stored string is Base64-decoded and the bytes are decoded into a Bitmap. The
                // layout values are copied from the region.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                g4.TtmlRegion region = (g4.TtmlRegion) regions.get(pair.first);
                Objects.requireNonNull(region);
                cues.add(new x1.Cue(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Integer.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216, region.verticalType, 0.0f, 0));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) regionTexts.entrySet()) {
            g4.TtmlRegion region = (g4.TtmlRegion) regions.get(entry.getKey());
            Objects.requireNonNull(region);
            x1.CueBuilder cueBuilder = (x1.CueBuilder) entry.getValue();
            CharSequence text = cueBuilder.text;
            Objects.requireNonNull(text);
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text covered by DeleteTextSpan spans is removed before the whitespace is normalised.
            for (g4.DeleteTextSpan span : builder.getSpans(0, builder.length(), g4.DeleteTextSpan.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapses runs of spaces into a single space.
            for (int start = 0; start < builder.length(); start++) {
                if (builder.charAt(start) == ' ') {
                    int runStart = start + 1;
                    int runEnd = runStart;
                    while (runEnd < builder.length() && builder.charAt(runEnd) == ' ') {
                        runEnd++;
                    }
                    int extraSpaces = runEnd - runStart;
                    if (extraSpaces > 0) {
                        // The extra spaces are deleted starting at the first space of the run.
                        // That removes the same number of characters as deleting the run's tail
                        // and leaves one space at start.
                        builder.delete(start, start + extraSpaces);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // The bound is length minus one because charAt(next) looks one character ahead. It is
            // rechecked on every pass as deletions shorten the text.
            for (int index = 0; index < builder.length() - 1; index++) {
                if (builder.charAt(index) == '\n') {
                    int next = index + 1;
                    if (builder.charAt(next) == ' ') {
                        builder.delete(next, index + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            for (int index = 0; index < builder.length() - 1; index++) {
                if (builder.charAt(index) == ' ') {
                    int next = index + 1;
                    if (builder.charAt(next) == '\n') {
                        builder.delete(index, next);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Region positioning is copied onto the builder only after the text has been cleaned,
            // and then the cue is built.
            int lineType = region.lineType;
            cueBuilder.line = region.line;
            cueBuilder.lineType = lineType;
            cueBuilder.lineAnchor = region.lineAnchor;
            cueBuilder.position = region.position;
            cueBuilder.size = region.width;
            float textSize = region.textSize;
            int textSizeType = region.textSizeType;
            cueBuilder.textSize = textSize;
            cueBuilder.textSizeType = textSizeType;
            cueBuilder.verticalType = region.verticalType;
            cues.add(cueBuilder.build());
        }
        return cues;
    }

    /**
     * An unknown id does nothing. For a pending read, the order is: drop it from the map, remove
     * its queued timeout, cancel the loader, then answer the caller with null. Because the entry
     * is gone first, a later cancel or timeout for the same id finds nothing and does not reply
     * twice.
     */
    public void cancelRequest(long id) {
        LongSparseArray pendingReads = (LongSparseArray) this.fourth;
        RequestHolder pendingRead = (RequestHolder) pendingReads.get(id);
        if (pendingRead != null) {
            pendingReads.remove(id);
            ((Handler) this.second).removeCallbacks(pendingRead.retryTask);
            pendingRead.loader.cancel();
            pendingRead.listener.onBytes(null);
        }
    }

    /**
     * Kind-10 repository only. A second camera for the same owner and camera id fails
     * checkArgument. A camera created without use cases starts suspended. For a DESTROYED owner,
     * the camera is still returned but never registered.
     */
    public n0.LifecycleCamera createLifecycleCamera(androidx.lifecycle.LifecycleOwner owner, e0.CameraUseCaseAdapter adapter) {
        n0.LifecycleCamera camera;
        synchronized (this.first) {
            e0.CameraId cameraId = adapter.cameraId;
            n0.LifecycleCameraKey cameraKey = new n0.LifecycleCameraKey(owner, cameraId);
            SupportPreconditions.checkArgument("LifecycleCamera already exists for the given LifecycleOwner and set of cameras", ((HashMap) this.second).get(cameraKey) == null);
            camera = new n0.LifecycleCamera(owner, adapter);
            if (adapter.getUseCases().isEmpty()) {
                camera.suspend();
            }
            if (owner.getLifecycle().state != androidx.lifecycle.LifecycleState.DESTROYED) {
                registerLifecycleCamera(camera);
            }
        }
        return camera;
    }

    public messaging.MessageCodec getCodec() {
        // The codec is created lazily with this instance and kept in the third slot, so later
        // calls return the same object.
        if (((tc.PigeonProxyApiBaseCodec) this.third) == null) {
            this.third = new tc.PigeonProxyApiBaseCodec(this);
        }
        tc.PigeonProxyApiBaseCodec helper = (tc.PigeonProxyApiBaseCodec) this.third;
        jd.h.checkNotNull(helper);
        return helper;
    }

    @Override
    public void onMethodCall(channel.MethodInvocation call, reply.MethodReply result) {
        LongSparseArray pendingReads = (LongSparseArray) this.fourth;
        String method = call.method;
        // Only "read" and "cancel" are handled. Any other method name is answered as not
        // implemented.
        if (!"read".equals(method) && !"cancel".equals(method)) {
            result.notImplemented();
            return;
        }
        Object idArgument = call.argument("id");
        // A missing or non-numeric id is answered with null, not an error. Numeric ids of any
        // Number type are truncated to long.
        if (!(idArgument instanceof Number)) {
            result.success(null);
            return;
        }
        long id = ((Number) idArgument).longValue();
        if ("cancel".equals(method)) {
            cancelRequest(id);
            result.success(null);
            return;
        }
        // A read for an id that is still pending is answered with null at once, and the first read
        // stays in place.
        if (pendingReads.get(id) != null) {
            result.success(null);
            return;
        }
        try {
            String url = (String) call.argument("url");
            Map headers = (Map) call.argument("headers");
            u0 request = buildRequest(url, headers);
            // A null request, for example from a missing URL or headers or an unparsable URL, is
            // answered with null.
            if (request == null) {
                result.success(null);
                return;
            }
            k4.w_2 resolver = new k4.w_2(25);
            app.bridge2.PlaybackEventListener hostInfo = resolver.L(((u_2) request.b).d, 4);
            ae.y_2 client = app.bridge2.PlaybackSourceFactory.createClient((Context) this.first, headers, (app.dispatch.RequestDispatcher) this.third, hostInfo);
            // Without a client the call is reported as not implemented, unlike the other failure
            // paths, which answer with null.
            if (client == null) {
                result.notImplemented();
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            ee.j_2 httpCall = new ee.j_2(client, request);
            CacheRemoveTask timeout = new CacheRemoveTask(this, id);
            app.callback.ByteListener reply = result::success;
            // The pending entry holds the HTTP call, the reply bound to result.success and the
            // timeout task. It is stored before the timeout is posted and before the call starts,
            // so both the timeout and ReadCallback can find it by id.
            RequestHolder pendingRead = new RequestHolder(httpCall, reply, timeout);
            pendingReads.put(id, pendingRead);
            ((Handler) this.second).postDelayed(timeout, 3000L);
            httpCall.e(new ReadCallback(this, id, pendingRead, resolver, startTime));
        } catch (RuntimeException e) {
            if (pendingReads.get(id) != null) {
                cancelRequest(id);
            } else {
                result.success(null);
            }
        }
    }

    public void linkConsumer(androidx.camera.core.impl.CameraInternal primaryCamera, androidx.camera.core.impl.CameraInternal secondaryCamera, i0.SurfaceEdge primaryEdge, i0.SurfaceEdge secondaryEdge, Map.Entry entry) {
        // The output edge comes from the entry's value. Both input infos take the resolution from
        // their edge's stream spec, and the crop, rotation and mirroring from the matching half of
        // the key.
        i0.SurfaceEdge output = (i0.SurfaceEdge) entry.getValue();
        Size primarySize = primaryEdge.streamSpec.resolution;
        Rect primaryCrop = ((j0.DualOutConfig) entry.getKey()).primaryOutConfig.cropRect;
        // The camera is passed only when the edge's hasCameraTransform flag is set. The video
        // range comes from the primary part of the key.
        androidx.camera.core.impl.CameraInternal primaryInfoCamera = primaryEdge.hasCameraTransform ? primaryCamera : null;
        int primaryRotation = ((j0.DualOutConfig) entry.getKey()).primaryOutConfig.rotationDegrees;
        boolean primaryMirroring = ((j0.DualOutConfig) entry.getKey()).primaryOutConfig.mirroring;
        z.CameraInputInfo primaryInfo = new z.CameraInputInfo(primarySize, primaryCrop, primaryInfoCamera, primaryRotation, primaryMirroring);
        Size secondarySize = secondaryEdge.streamSpec.resolution;
        Rect secondaryCrop = ((j0.DualOutConfig) entry.getKey()).secondaryOutConfig.cropRect;
        androidx.camera.core.impl.CameraInternal secondaryInfoCamera = secondaryEdge.hasCameraTransform ? secondaryCamera : null;
        int secondaryRotation = ((j0.DualOutConfig) entry.getKey()).secondaryOutConfig.rotationDegrees;
        boolean secondaryMirroring = ((j0.DualOutConfig) entry.getKey()).secondaryOutConfig.mirroring;
        z.CameraInputInfo secondaryInfo = new z.CameraInputInfo(secondarySize, secondaryCrop, secondaryInfoCamera, secondaryRotation, secondaryMirroring);
        int videoRange = ((j0.DualOutConfig) entry.getKey()).primaryOutConfig.format;
        Objects.requireNonNull(output);
        // Must run on the main thread, on an open output that has no consumer yet. hasConsumer is
        // set before the surface future is chained, so a second call fails checkState.
        ThreadAssert.checkMainThread();
        output.checkNotClosed();
        SupportPreconditions.checkState("Consumer can only be linked once.", !output.hasConsumer);
        output.hasConsumer = true;
        i0.SettableSurface surfaceProvider = output.settableSurface;
        // When the settable surface's future completes, SurfaceOutputFunction builds the output
        // from it with both input infos and the primary format. Both the transform and the
        // listener run on the direct executor, on whichever thread completes the future.
        d0.ListenableFuture future = d0.Futures.transformAsync(surfaceProvider.getSurface(), new i0.SurfaceOutputFunction(output, surfaceProvider, videoRange, primaryInfo, secondaryInfo), CameraXExecutors.directExecutor());
        gc.IndexedProviderCallback callback = new gc.IndexedProviderCallback(15, this, output);
        c0.DirectExecutor executor = CameraXExecutors.directExecutor();
        future.addListener(new d0.CallbackListener(0, future, callback), executor);
    }

    @Override
    public void onIdError(Exception exception) {
        q6.PushMessagingPlugin.replyWithToken(this.first, (Function1) this.second, (LinkedHashMap) this.fifth, (q6.PushMessagingPlugin) this.third, (pb.PendingTokenCall) this.fourth, "");
    }

    /**
     * Does a linear scan of the observers, matching the owner with equals. It returns null for an
     * unknown owner, which callers use to tell a new owner from an existing one.
     */
    public n0.LifecycleCameraRepositoryObserver findCameraKey(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            for (n0.LifecycleCameraRepositoryObserver ownerKey : (Set<n0.LifecycleCameraRepositoryObserver>) ((HashMap) this.third).keySet()) {
                if (owner.equals(ownerKey.lifecycleOwner)) {
                    return ownerKey;
                }
            }
            return null;
        }
    }

    @Override
    public int getEventTimeCount() {
        return ((long[]) this.second).length;
    }

    /**
     * True as soon as one of the owner's cameras has use cases. An unknown owner gives false, and
     * pushActiveOwner relies on this before it calls resumeOwner.
     */
    public boolean hasActiveUseCases(androidx.lifecycle.LifecycleOwner owner) {
        synchronized (this.first) {
            n0.LifecycleCameraRepositoryObserver ownerKey = findCameraKey(owner);
            if (ownerKey != null) {
                for (n0.LifecycleCameraKey cameraKey : (Set<n0.LifecycleCameraKey>) ((HashMap) this.third).get(ownerKey)) {
                    n0.LifecycleCamera camera = (n0.LifecycleCamera) ((HashMap) this.second).get(cameraKey);
                    Objects.requireNonNull(camera);
                    if (!camera.getUseCases().isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Calls a() on every entry before the map is emptied, then forgets the config. Because of
     * that, the next setConfig with any non-null config counts as a change.
     */
    public synchronized void clearCache() {
        for (i_2 entry : (Collection<i_2>) ((LinkedHashMap) this.fifth).values()) {
            entry.a();
        }
        ((LinkedHashMap) this.fifth).clear();
        this.first = null;
    }

    public void setMethod(String method, c0_2 body) {
        jd.h.e(method, "method");
        // An empty method name throws. Methods in the list below must have a body. Any non-null
        // body is accepted only when d3_2.a returns true for the method.
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT")) {
                throw new IllegalArgumentException(unnamed.e_2.D("method ", method, " must have a request body.").toString());
            }
        } else if (!d3_2.a(method)) {
            throw new IllegalArgumentException(unnamed.e_2.D("method ", method, " must not have a request body.").toString());
        }
        // The method and body are stored only after both checks pass, so a rejected call leaves
        // the builder unchanged.
        this.second = method;
        this.fourth = body;
    }

    /**
     * Objects.equals treats two nulls as equal. The cache is cleared only when the network or its
     * link properties change, but both new values are always stored.
     */
    public synchronized void onNetworkChanged(Network network, LinkProperties linkProperties) {
        if (!Objects.equals(network, (Network) this.third) || !Objects.equals(linkProperties, (LinkProperties) this.fourth)) {
            clearCache();
        }
        this.third = network;
        this.fourth = linkProperties;
    }

    /**
     * The styles are wrapped read-only. The event times go through a TreeSet, so the array is
     * sorted ascending with duplicates removed; for example, times 2000, 0 and 2000 become [0,
     * 2000], as the binary search in getNextEventTimeIndex requires.
     */
    public MultiHolder(g4.TtmlNode root, HashMap styles, HashMap regionMap, HashMap imageMap) {
        this.first = root;
        this.fourth = regionMap;
        this.fifth = imageMap;
        this.third = Collections.unmodifiableMap(styles);
        TreeSet eventTimeSet = new TreeSet();
        root.getEventTimes(eventTimeSet, false);
        long[] eventTimes = new long[eventTimeSet.size()];
        Iterator it = eventTimeSet.iterator();
        int i = 0;
        while (it.hasNext()) {
            eventTimes[i] = ((Long) it.next()).longValue();
            i++;
        }
        this.second = eventTimes;
    }

    /**
     * Kind 10 sets up the camera repository and kind 13 the cache. Every other value sets up the
     * request builder. Slots a branch does not set stay null.
     */
    public MultiHolder(int kind) {
        switch (kind) {
            case 10:
                this.first = new Object();
                this.second = new HashMap();
                this.third = new HashMap();
                this.fourth = new ArrayDeque();
                return;
            case 13:
                // The third argument, true, selects access order, so the least recently read or
                // written key is iterated first, and getCache evicts it.
                this.fifth = new LinkedHashMap(4, 0.75F, true);
                return;
            default:
                this.fifth = new LinkedHashMap();
                this.second = "GET";
                this.third = new r_2(0);
                return;
        }
    }

    /**
     * Leaves all five slots null. buildImpl and buildResolution then report every required slot
     * that is still unset by name.
     */
    public MultiHolder() {
    }
}
