/*
 * Exercises MultiProvider in several roles picked by its constructor: device id requests through a
 * content provider or bound services, image resizing into the cache directory, image loader
 * factories, emoji font metadata loading and building a transport component graph. Robolectric
 * shadows play the outside world: a registered provider and bound Binders answer id requests, JPEG
 * files in the cache directory serve as images, and a resolve info offers a font provider. Results
 * from callbacks are collected in a list or a blocking queue and checked after the main looper or
 * a timed poll has delivered them.
 */
package f7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import transport.Node;

@RunWith(RobolectricTestRunner.class)
public class MultiProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every id and error in the order the callback receives them.
     */
    private final List<String> ids = new ArrayList<>();
    private final e7.DeviceIdCallback callback = new e7.DeviceIdCallback() {
        @Override
        public void onIdReceived(String id) {
            ids.add(id);
        }

        @Override
        public void onIdError(Exception error) {
            // An error is stored as its simple class name and message, so a null message reads as
            // "NullPointerException null".
            ids.add(error.getClass().getSimpleName() + " " + error.getMessage());
        }
    };

    /** The vendor's id content provider. */
    public static final class IdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // The id comes back as oaid- followed by the first selection argument; the expected
            // oaid-oaid shows the caller passes oaid.
            cursor.addRow(new Object[]{"oaid-" + args[0]});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void answerBinding(Intent intent, String id) {
        // bindService for this intent connects to the Binder, whose onTransact answers every call
        // with no exception followed by the given string as the id.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("vendor", "IdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        });
    }

    @Test
    public void vendorDeviceIdsReachTheCallbackAndMissingServicesTheirError() {
        // Mode 2 is unsupported until a provider with its authority is registered.
        assertFalse(new MultiProvider(app, 2).isSupported());
        // With no provider registered, this request reports the first entry, a
        // NullPointerException with no message.
        new MultiProvider(app, 2).requestId(callback);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.meizu.flyme.openidsdk";
        info.packageName = app.getPackageName();
        info.name = IdProvider.class.getName();
        // Registering the provider info and creating the provider lets content resolver queries on
        // that authority reach IdProvider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(IdProvider.class).create(info);
        assertTrue(new MultiProvider(app, 2).isSupported());
        // Support is checked per mode: mode 1 stays unsupported although mode 2's provider now
        // exists.
        assertFalse(new MultiProvider(app, 1).isSupported());
        new MultiProvider(app, 2).requestId(callback);
        // Both service answers are registered before modes 0 and 1 request ids.
        answerBinding(new Intent().setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService")), "coolpad-id");
        answerBinding(new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"), "ad-id");
        new MultiProvider(app, 0).requestId(callback);
        new MultiProvider(app, 1).requestId(callback);
        Intent samsung = new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // Declaring the component unbindable makes mode 3's bindService fail.
        shadowOf(app).declareComponentUnbindable(samsung.getComponent());
        new MultiProvider(app, 3).requestId(callback);
        // The bound services answer only when the main looper runs, so their two ids land after
        // mode 3's synchronous binding failure.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("NullPointerException null", "oaid-oaid", "DeviceIdException Service binding failed",
                "coolpad-id", "ad-id"), ids);
    }

    @Test
    public void largerImageIsScaledIntoTheCacheAtTheAskedQualityWithItsOrientation() throws Exception {
        File source = new File(app.getCacheDir(), "photo.jpg");
        int[] pixels = new int[400 * 300];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Seeded random noise keeps the JPEG size sensitive to quality and the same on every
            // run.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(source.getPath());
        // Orientation 6 is written into the source's EXIF so the test can check it is copied to
        // the scaled file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        MultiProvider resizer = new MultiProvider(Robolectric.buildActivity(Activity.class).get(), new v7.ExifDataCopier(0));

        // With neither bound given, the source path is returned unchanged.
        assertEquals(source.getPath(), resizer.resizeImageIfNeeded(source.getPath(), null, null, 100));
        // A bound of 150 on the third argument scales 400x300 to 200x150; quality 100 gives the
        // size to compare against.
        long bestSize = new File(resizer.resizeImageIfNeeded(source.getPath(), null, 150.0, 100)).length();
        // The same bound at quality 20 is written to the cache directory as scaled_ plus the
        // source name and must be smaller.
        String scaled = resizer.resizeImageIfNeeded(source.getPath(), null, 150.0, 20);
        assertEquals(new File(app.getCacheDir(), "scaled_photo.jpg").getPath(), scaled);
        assertTrue(new File(scaled).length() < bestSize);
        Bitmap decoded = BitmapFactory.decodeFile(scaled);
        // 150 / 300 halves the height, and the width follows the aspect ratio: 400 * 0.5 = 200.
        assertEquals("200x150", decoded.getWidth() + "x" + decoded.getHeight());
        assertEquals("6", new ExifInterface(scaled).getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSmallBoundDecodesTheSourceSubsampled() throws Exception {
        // One-pixel black and white columns: a subsampled decode blends them to grey, while a full
        // decode scaled down without filtering keeps one of the two.
        int[] pixels = new int[400 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        File source = new File(app.getCacheDir(), "stripes.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MultiProvider resizer = new MultiProvider(Robolectric.buildActivity(Activity.class).get(), new v7.ExifDataCopier(0));
        // A bound of 100 on the second argument gives 100x75 output; pixel (50, 37) sits near its
        // centre, and a red value between 64 and 192 shows black and white were blended.
        int grey = Color.red(BitmapFactory.decodeFile(resizer.resizeImageIfNeeded(source.getPath(), 100.0, null, 100)).getPixel(50, 37));
        assertTrue("red " + grey, grey > 64 && grey < 192);
    }

    @Test
    public void imageLoaderFactoriesAndDrawableOpenerFollowTheMode() {
        // Mode 10 builds a ResourceLoader whose opener yields Drawable objects.
        u5.ResourceLoader resources = (u5.ResourceLoader) new MultiProvider(app, 10).build(null);
        u5.ResourceOpener opener = resources.opener;
        assertEquals(Drawable.class, opener.getDataClass());
        // A null first argument still opens the framework star drawable.
        assertTrue(opener.open(null, app.getResources(), android.R.drawable.star_on) instanceof Drawable);
        // Modes 11 and 0 build ResourceDataLoaders of kinds 0 and 2.
        assertEquals(0, ((u5.ResourceDataLoader) new MultiProvider(app, 11).build(null)).kind);
        assertEquals(2, ((u5.ResourceDataLoader) new MultiProvider(app, 0).build(null)).kind);
        // The factory registered for Integer to AssetFileDescriptor is mode 11, so mode 12's
        // ResourceLoader gets a delegate of kind 0 from it.
        u5.MultiModelLoaderFactory factories = new u5.MultiModelLoaderFactory(Map.of(List.of(Integer.class, AssetFileDescriptor.class), new MultiProvider(app, 11)));
        assertEquals(0, ((u5.ResourceDataLoader) ((u5.ResourceLoader) new MultiProvider(app, 12).build(factories)).delegate).kind);
    }

    @Test
    public void emojiMetadataLoadsFromTheSystemFontProviderOrFails() throws Exception {
        // A blocking queue lets the test wait for the callback, which may arrive on another
        // thread; both success and failure add to it.
        BlockingQueue<Object> loaded = new LinkedBlockingQueue<>();
        l8.MetadataRepoLoaderCallback loadCallback = new l8.MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(Object metadata) {
                loaded.add(metadata);
            }

            @Override
            public void onFailed(Throwable error) {
                loaded.add(error.getMessage());
            }
        };
        MultiProvider loader = new MultiProvider(app, 4);
        loader.load(loadCallback);
        // Without any provider for the font action, loading fails with this message.
        assertEquals("EmojiCompat font provider not available on this device.", loaded.poll(5, TimeUnit.SECONDS));
        ResolveInfo font = new ResolveInfo();
        font.providerInfo = new ProviderInfo();
        font.providerInfo.authority = "fonts.system";
        font.providerInfo.applicationInfo = new ApplicationInfo();
        font.providerInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // A provider flagged as a system application now resolves for the emoji font action.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), font);
        loader.load(loadCallback);
        // The same loader loads again after its failure and passes the resolved ProviderInfo as
        // the metadata.
        assertEquals("fonts.system", ((ProviderInfo) loaded.poll(5, TimeUnit.SECONDS)).authority);
    }

    @Test
    public void transportGraphSharesItsProviders() {
        // Mode 6 builds the transport component graph.
        j7.TransportRuntimeComponent component = new MultiProvider(app, 6).buildComponent();
        Node runtime = (Node) component.runtimeProvider.get();
        // The runtime provider returns the same Node on each call.
        assertSame(runtime, component.runtimeProvider.get());
        // The scheduler holds the component's executor and backend registry, a k4.w_2 of kind 11
        // holding the app, and the event store in both of its last two slots.
        n7.DefaultScheduler scheduler = (n7.DefaultScheduler) runtime.values[0];
        assertSame(component.executorProvider.get(), scheduler.values[0]);
        assertSame(component.backendRegistryProvider.get(), scheduler.values[1]);
        assertEquals(11, ((k4.w_2) scheduler.values[2]).kind);
        assertSame(app, ((k4.w_2) scheduler.values[2]).first);
        assertSame(component.eventStoreProvider.get(), scheduler.values[3]);
        assertSame(scheduler.values[3], scheduler.values[4]);
        // The runtime's second and third values are Nodes tagged uploader and work initializer.
        assertEquals("uploader", ((Node) runtime.values[1]).role);
        assertEquals("work initializer", ((Node) runtime.values[2]).role);
    }
}
