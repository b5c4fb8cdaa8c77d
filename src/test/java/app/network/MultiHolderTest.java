/*
 * Exercises MultiHolder in the separate roles its constructors select: an HTTPS request builder, a
 * TTML subtitle with event times and cues, a lifecycle-bound camera registry, two
 * required-property value builders, a migration between encrypted and plain preferences, and a
 * webview registrar. Each test builds its own instance and reads results back through public
 * fields such as second, third and fourth, whose meaning differs from role to role. Robolectric
 * supplies the application context, the main looper and the Android framework classes these roles
 * touch.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Size;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiHolderTest {
    /**
     * Application context from Robolectric; only the migration test uses it, to open two separate
     * named preference files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestBuilderTakesHttpsUrlsAndKeepsTheLastValueOfAHeader() {
        // Insertion order matters here: both spellings of the header go in, and the request keeps
        // only the later, lowercase one, so pairs holds a single name and value.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "text/plain");
        headers.put("accept", "application/json");
        s.u0 request = MultiHolder.buildRequest("https://media.test/trial.json", headers);
        assertEquals("GET", request.c);
        assertEquals("media.test", request.b.d);
        assertEquals(List.of("accept", "application/json"), request.d.pairs);
        // A plain http URL yields null rather than a request, as does the next URL, which has a
        // space in its host and a bad percent escape.
        assertNull(MultiHolder.buildRequest("http://media.test/trial.json", headers));
        assertNull(MultiHolder.buildRequest("https://media test/%zz", headers));
        // The int argument picks the builder role; the failed setMethod below must leave the
        // method at its GET default, which the builder keeps in second.
        MultiHolder builder = new MultiHolder(0);
        assertEquals("method POST must have a request body.",
                assertThrows(IllegalArgumentException.class, () -> builder.setMethod("POST", null)).getMessage());
        assertEquals("GET", builder.second);
    }

    @Test
    public void ttmlSubtitleGivesEventTimesAndTheCuesShownAtATime() {
        // The root has no text and -1 for both times; the two children span 1 to 3 and 2 to 4
        // seconds in microseconds, so the distinct event times are 1, 2, 3 and 4 million.
        g4.TtmlNode root = new g4.TtmlNode(null, null, null, -1L, -1L, "");
        root.children.add(new g4.TtmlNode("  Hello   world \n", null, null, 1_000_000L, 3_000_000L, "top"));
        root.children.add(new g4.TtmlNode(null, "logo", null, 2_000_000L, 4_000_000L, "corner"));
        g4.TtmlRegion top = new g4.TtmlRegion();
        top.position = 0.5f;
        top.line = 0.1f;
        top.verticalType = 1;
        g4.TtmlRegion corner = new g4.TtmlRegion();
        corner.position = 0.9f;
        corner.width = 0.2f;
        // Image data keyed by the name the second child refers to; the test only checks that a
        // bitmap comes out of it.
        HashMap<String, String> images = new HashMap<>(Map.of("logo",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        MultiHolder subtitle = new MultiHolder(root, new HashMap(), new HashMap<>(Map.of("top", top, "corner", corner)), images);

        assertEquals(4, subtitle.getEventTimeCount());
        assertEquals(2_000_000L, subtitle.getEventTime(1));
        // The next index is the first event time strictly after the given time: 0 gives index 0
        // (1,000,000), 2,000,000 gives index 2 (3,000,000), and 4,000,000 has none after it, so
        // -1.
        assertEquals(Arrays.asList(0, 2, -1), Arrays.asList(subtitle.getNextEventTimeIndex(0L), subtitle.getNextEventTimeIndex(2_000_000L), subtitle.getNextEventTimeIndex(4_000_000L)));
        // At 2.5 seconds both children are active; the image cue comes first and the text cue
        // second, with runs of whitespace collapsed and both ends trimmed.
        List<x1.Cue> cues = subtitle.getCues(2_500_000L);
        assertEquals(2, cues.size());
        assertNotNull(cues.get(0).bitmap);
        assertEquals("0.9 0.2", cues.get(0).position + " " + cues.get(0).size);
        assertEquals("Hello world 0.1 0.5 1", cues.get(1).text + " " + cues.get(1).line + " " + cues.get(1).position + " " + cues.get(1).verticalType);
    }

    /**
     * Lifecycle owner that starts in STARTED, so cameras bound to it can run as soon as use cases
     * are attached.
     */
    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry();

        Owner() {
            lifecycle.state = LifecycleState.STARTED;
        }

        @Override
        public LifecycleRegistry getLifecycle() {
            return lifecycle;
        }
    }

    @Test
    public void cameraRegistryKeepsOneActiveOwnerWithRunningCameras() {
        // The int 10 picks the camera registry role.
        MultiHolder registry = new MultiHolder(10);
        Owner a = new Owner();
        Owner b = new Owner();
        // A new camera starts suspended and only runs once use cases are attached to it.
        n0.LifecycleCamera cameraA = registry.createLifecycleCamera(a, new e0.CameraUseCaseAdapter("back", null));
        assertTrue(cameraA.suspended);
        registry.attachUseCases(cameraA, Arrays.asList("preview"), null);
        assertFalse(cameraA.suspended);
        // Attaching use cases to a second owner's camera suspends the first owner's camera, and
        // fourth is a deque whose head is the owner now active.
        n0.LifecycleCamera cameraB = registry.createLifecycleCamera(b, new e0.CameraUseCaseAdapter("back", null));
        registry.attachUseCases(cameraB, Arrays.asList("video"), null);
        assertTrue(cameraA.suspended);
        assertFalse(cameraB.suspended);
        assertSame(b, ((ArrayDeque) registry.fourth).peek());

        // Attaching use cases to a second camera of owner a throws, and owner a still has exactly
        // one lifecycle observer afterwards.
        n0.LifecycleCamera frontA = registry.createLifecycleCamera(a, new e0.CameraUseCaseAdapter("front", null));
        assertThrows(IllegalArgumentException.class, () -> registry.attachUseCases(frontA, Arrays.asList("photo"), null));
        assertEquals(1, a.lifecycle.observers.size());

        // Removing the active owner suspends its camera and resumes the camera of the owner below
        // it in the deque.
        registry.unregisterOwner(b);
        assertTrue(cameraB.suspended);
        assertFalse(cameraA.suspended);
        // unregisterAll suspends every camera and strips their use cases.
        registry.unregisterAll();
        assertTrue(cameraA.suspended);
        assertTrue(cameraA.getUseCases().isEmpty());
        // An owner already DESTROYED gets no registry entry, so no camera key can be found for it.
        Owner gone = new Owner();
        gone.lifecycle.state = LifecycleState.DESTROYED;
        registry.createLifecycleCamera(gone, new e0.CameraUseCaseAdapter("back", null));
        assertNull(registry.findCameraKey(gone));
    }

    @Test
    public void cameraValueBuildersNameEveryMissingProperty() {
        // Output builder with second, third and fourth set; the message lists the two unset
        // properties in order, surface then dynamicRange.
        MultiHolder output = new MultiHolder();
        output.second = List.of();
        output.third = 0;
        output.fourth = -1;
        assertEquals("Missing required properties: surface dynamicRange",
                assertThrows(IllegalStateException.class, output::buildImpl).getMessage());
        // Stream builder given a size and a dynamic range but no frame-rate range; it fails until
        // third holds one, then builds with the size it was given.
        MultiHolder stream = new MultiHolder(new Size(640, 480), new z.DynamicRange(), null, null, false);
        assertEquals("Missing required properties: expectedFrameRateRange",
                assertThrows(IllegalStateException.class, stream::buildResolution).getMessage());
        stream.third = new android.util.Range<>(15, 30);
        assertEquals(new Size(640, 480), stream.buildResolution().resolution);
    }

    /** Encrypted preferences as the security library hands them out, over plain ones. */
    static final class Encrypted extends db.EncryptedSharedPreferences {
        /**
         * Plain preferences that every read, write and edit is delegated to.
         */
        final SharedPreferences store;
        /**
         * When set, getAll returns null, which makes the migration keep the encrypted store.
         */
        boolean broken;

        Encrypted(SharedPreferences store) {
            this.store = store;
        }

        @Override public Map<String, ?> getAll() {
            return broken ? null : store.getAll();
        }
        @Override public String getString(String k, String d) { return store.getString(k, d); }
        @Override public Set<String> getStringSet(String k, Set<String> d) { return store.getStringSet(k, d); }
        @Override public int getInt(String k, int d) { return store.getInt(k, d); }
        @Override public long getLong(String k, long d) { return store.getLong(k, d); }
        @Override public float getFloat(String k, float d) { return store.getFloat(k, d); }
        @Override public boolean getBoolean(String k, boolean d) { return store.getBoolean(k, d); }
        @Override public boolean contains(String k) { return store.contains(k); }
        @Override public Editor edit() { return store.edit(); }
        /**
         * Listener registration does nothing here, so no change callbacks fire.
         */
        @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }
        @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }
    }

    @Test
    public void secureStorageMigrationSwitchesStoresOnlyWhenItSucceeds() {
        // The encrypted side holds one entry, token, which the migration should copy across.
        Encrypted encrypted = new Encrypted(context.getSharedPreferences("encrypted", 0));
        encrypted.edit().putString("token", "secret").commit();
        SharedPreferences plain = context.getSharedPreferences("plain", 0);
        cb.SecureStorage storage = new cb.SecureStorage();
        storage.preferences = encrypted;
        // Each outcome below, success or failure, clears completion.result, so it is set back to
        // pending before each call.
        a9.k_2 completion = new a9.k_2(null, null, null, 0, false);
        completion.result = "pending";
        i9.g0_2 algorithms = new i9.g0_2();
        MultiHolder migration = new MultiHolder(encrypted, plain, algorithms, completion, storage);

        // Success copies the entries into the plain store, switches storage to it and installs the
        // new algorithm set.
        migration.onSuccess(null);
        assertSame(plain, storage.preferences);
        assertEquals("secret", plain.getString("token", null));
        assertSame(algorithms, cb.SecureStorage.currentAlgorithms);
        assertNull(completion.result);

        // With getAll returning null the copy cannot happen, so storage stays on the encrypted
        // store, yet the completion still ends.
        encrypted.broken = true;
        completion.result = "pending";
        migration.onSuccess(null);
        assertSame(encrypted, storage.preferences);
        assertNull(completion.result);
        // An error puts storage back on the encrypted store even though it was on plain.
        storage.preferences = plain;
        completion.result = "pending";
        migration.onError(new Exception("no cipher"));
        assertSame(encrypted, storage.preferences);
        assertNull(completion.result);
    }

    @Test
    public void webviewRegistrarRunsOnTheMainThreadAndKeepsOneCodec() throws Exception {
        // Registrar role: a messenger and an instance manager, with the other three arguments
        // null.
        MultiHolder registrar = new MultiHolder(new messaging.Messenger(), new webview.InstanceManager(), null, null, null);
        // The codec is created once and the same instance is returned on later calls.
        assertSame(registrar.getCodec(), registrar.getCodec());
        List<Boolean> ranOnMain = new ArrayList<>();
        // Called from a worker thread, runOnMainThread posts the task to the main looper instead
        // of running it at once, so nothing has run until the looper is idled, and it then runs
        // with the main looper current.
        Thread worker = new Thread(() -> registrar.runOnMainThread(
                () -> ranOnMain.add(Looper.myLooper() == Looper.getMainLooper())));
        worker.start();
        worker.join();
        assertTrue(ranOnMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), ranOnMain);
    }
}
