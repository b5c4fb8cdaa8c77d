/*
 * Lets one class play many unrelated roles. The int type and the delegate given at construction
 * decide which interface methods make sense, and each method casts delegate to the class it needs.
 * The roles include reading an InputStream as bytes, shorts, blocks and skips; copying a stream to
 * a file through a pooled buffer; hashing an integer through a shared four-byte ByteBuffer; saving
 * a file into a public storage folder; collecting header values in a SharedHolder; and forwarding
 * event sinks. Checked IOExceptions from stream reads come back out unchecked through sneakyThrow,
 * so callers see the original exception.
 */
package app.bridge2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import collect.EntryChecks;
import collect.EntryMap;
import collect.ListValuesBuilder;
import collect.ValuesBuilder;
import encode.DigestUpdater;
import encode.EncodeOptions;
import encode.FileEncoder;
import events.EventSink;
import events.EventStreamHandler;
import headers.HeaderNames;
import holder.SharedHolder;
import host.EventHost;
import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.Loader;
import loader.LoaderConfig;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.UriFetcherFactory;
import loader.UriLoader;
import loader.VariantLoader;
import loaderext.HolderLoader;
import misc.KindInstance;
import permissions.PermissionCallback;
import quirks.CameraQuirks;
import reader.ByteReader;
import reader.EndOfStreamException;
import saver.FileSaver;
import saver.SaveFolder;
import saver.SaveFolderMappings;
import shared.ByteArrayPool;
import shared.MediaStoreUtils;
import stream.SinkHolder;
import surface.SurfaceListener;
import tracking.IndexSink;
import updates.UpdateNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.List;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

import reply.MethodReply;

/**
 * Multi-purpose adapter: {@link #type} selects the role and {@link #delegate} holds the object
 * that role works on.
 */
public class DataAdapter implements EventStreamHandler, LoaderFactory, AssetFetcherFactory, FileEncoder, UriFetcherFactory, UpdateNotifier, PermissionCallback, ByteReader, DigestUpdater, FileSaver {
    /**
     * Role number read by createFactory, onListen, onCancel and two of the constructors. Any value
     * a switch does not list falls to that switch's default branch.
     */
    public int type;
    /**
     * Each method casts this to the class it needs, so calling a method that does not fit the role
     * throws ClassCastException.
     */
    public final Object delegate;

    public DataAdapter(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public Loader createFactory(LoaderRegistry params) {
        switch (type) {
            case 12:
                // Type 12 needs an AssetManager delegate, and it also hands this adapter to the
                // loader.
                return new AssetLoader(0, (AssetManager) delegate, this);

            case 13:
                return new VariantLoader(1, (LoaderConfig) delegate);

            case 15:
                return new UriLoader(this);
        }
        // Every other type, including the default branch of the single-int constructor, needs a
        // SharedHolder delegate.
        return new HolderLoader((SharedHolder) delegate);
    }

    /** Dispatches an "update" event. */
    @Override
    public void reportUpdate() {
        ((EventHost) delegate).dispatcher.dispatch(null, "update", null, null, 0);
    }

    @Override
    public void onRequestPermissions(List needPermissions) {
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.LocalUriFetcher((ContentResolver) delegate, uri, 1);
    }

    /** Copies the stream into the file using a pooled buffer; returns false if writing failed. */
    @Override
    public boolean encodeToFile(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        ByteArrayPool pool = (ByteArrayPool) delegate;
        // The 65536-byte buffer is borrowed from the pool and put back in the finally block, so
        // the failed path returns it as well as the successful one.
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try means an IOException from close also leaves success false.
            // The close in finally covers the paths where read or write threw first.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // The failure is logged only when DEBUG logging is enabled for this tag. The caller
            // learns of it only through the false return.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            pool.put(buffer);
        }
        return success;
    }

    /** Reads one unsigned byte; throws EndOfStreamException at the end of the stream. */
    @Override
    public short readByte() throws EndOfStreamException {
        try {
            int value = ((InputStream) delegate).read();
            if (value == -1) {
                throw new EndOfStreamException();
            }
            // InputStream.read gives 0 to 255 when it does not hit the end, so the short keeps the
            // unsigned value.
            return (short)value;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        Integer num = (Integer) value;
        // A null value skips the digest entirely, including keyBytes.
        if (num == null) {
            return;
        }
        messageDigest.update(keyBytes);
        // The lock stops concurrent calls from sharing the one buffer, which the type 28
        // constructor allocates with 4 bytes. Resetting position to 0 first lets putInt write the
        // whole buffer on every call.
        synchronized (delegate) {
            ((Buffer) delegate).position(0);
            // ByteBuffer defaults to big-endian, so the value 1 is hashed as 00 00 00 01 after
            // keyBytes.
            messageDigest.update(((ByteBuffer) delegate).putInt(num.intValue()).array());
        }
    }

    @Override
    public File saveToPublicFolder(Context context, File file, String fileName, boolean publish) throws IOException {
        String folder;
        SaveFolder saveFolder = (SaveFolder) delegate;
        // A null SaveFolder maps to -1 and falls to the movies folder. So does any folder whose
        // mapped case is neither 1 nor 2.
        switch (saveFolder == null ? -1 : SaveFolderMappings.FOLDER_CASES[saveFolder.ordinal()]) {
            case 1:
                folder = Environment.DIRECTORY_DOWNLOADS;
                break;
            case 2:
                folder = Environment.DIRECTORY_PICTURES;
                break;
            default:
                folder = Environment.DIRECTORY_MOVIES;
                break;
        }
        // From API 29 the file is stored through MediaStoreUtils rather than by writing straight
        // into the public directory.
        if (Build.VERSION.SDK_INT >= 29) {
            if (publish) {
                MediaStoreUtils.saveFile(context, fileName, folder, file);
                // After saving, any cache-directory file with the same name is deleted. The
                // returned File only names the public path.
                new File(context.getCacheDir(), fileName).delete();
                return new File(Environment.getExternalStoragePublicDirectory(folder), fileName);
            } else {
                // Without publish nothing is written here, and the cache-directory path is
                // returned.
                return new File(context.getCacheDir(), fileName);
            }
        } else {
            String path = Environment.getExternalStoragePublicDirectory(folder).getPath();
            File target = new File(path, fileName);
            // Parent directories are created only when the target does not exist yet. The result
            // of mkdirs is not checked.
            if (!target.exists()) {
                File parentFile = target.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
            }
            // Without publish the target path is returned without any copy, so that file may not
            // exist.
            if (publish) {
                try (FileOutputStream output = new FileOutputStream(target);
                     FileInputStream input = new FileInputStream(file)) {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = input.read(buffer);
                        // A read of 0 or -1 ends the copy, which moves up to 4096 bytes per pass.
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                }
            }
            return target;
        }
    }

    /** Reads a big-endian unsigned 16-bit value. */
    @Override
    public int readUnsignedShort() throws EndOfStreamException {
        // Java evaluates the left readByte first, so bytes 0x12 then 0x34 give 0x1234. Each value
        // is at most 255, so the OR cannot pick up sign bits. An end of stream on either byte
        // throws.
        return readByte() << 8 | readByte();
    }

    @Override
    public void onPermissionsResult(List deniedPermissions, List grantedPermissions, List needPermissions) {
    }

    /** Stores the event sink; for a player it also sends the current surface state. */
    @Override
    public void onListen(EventSink sink) {
        switch (type) {
            case 1:
                BasePlayer basePlayer = (BasePlayer) delegate;
                basePlayer.surfaceChangeListener = new SurfaceListener(1, sink, basePlayer);
                // The player's current surface state is sent at once, so a new listener does not
                // have to wait for the next change.
                sink.send(basePlayer.getSurfaceState());
                return;
        }
        ((SinkHolder) delegate).sink = sink;
    }

    /**
     * Reads until destLen bytes are read or the stream ends. Throws if the stream ended before
     * any byte was read.
     */
    @Override
    public int readFully(int destLen, byte[] destBuffer) throws EndOfStreamException {
        int total = 0;
        int read = 0;
        try {
            while (destLen > total) {
                read = ((InputStream) delegate).read(destBuffer, total, destLen - total);
                if (read == -1)
                    break;
                else
                    total += read;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // Only an end before any byte throws. If 3 of 8 requested bytes arrive before the end, 3
        // is returned.
        if (total == 0 && read == -1)
            throw new EndOfStreamException();
        return total;
    }

    /** Adds a header value under its canonical name. */
    public void addHeader(String name, String value) {
        SharedHolder headerStore = (SharedHolder) delegate;
        // Name and value are trimmed and the name canonicalized before the check, so differently
        // spaced spellings of a name share one key.
        String headerName = HeaderNames.canonicalize(name.trim());
        String headerValue = value.trim();
        EntryChecks.checkEntry(headerName, headerValue);
        EntryMap map = (EntryMap) headerStore.value;
        // The map is created on the first header added to this holder.
        if (map == null) {
            map = EntryMap.create();
            headerStore.value = map;
        }
        ValuesBuilder values = (ValuesBuilder) map.get(headerName);
        // A new name gets a list with expected size 4. A repeated name adds another value instead
        // of replacing the old one.
        if (values == null) {
            EntryChecks.checkNonNegative("expectedSize", 4);
            values = new ListValuesBuilder(4);
            EntryMap currentMap = (EntryMap) headerStore.value;
            if (currentMap == null) {
                currentMap = EntryMap.create();
                headerStore.value = currentMap;
            }
            currentMap.put(headerName, values);
        }
        values.add(headerValue);
    }

    /** Adds each "name: value" line whose name and value are separated by a colon. */
    public void addHeaders(List headers) {
        for (Object header : headers) {
            // The limit of 2 keeps later colons in the value: "X-A: b:c" gives name "X-A" and
            // value "b:c". The pattern drops at most one space, and addHeader trims the rest.
            // Lines with no colon are skipped.
            String[] split = ((String) header).split(":\\s?", 2);
            if (split.length == 2) {
                addHeader(split[0], split[1]);
            }
        }
    }

    public void notifyChange(int position, boolean isPlaying) {
        IndexSink indexSink = (IndexSink) delegate;
        // Positions are forwarded only while playing; updates while not playing are dropped.
        if (isPlaying)
            indexSink.accept(position);
    }

    @Override
    public void onCancel() {
        // Clears the same slot onListen filled for the current type, so events stop reaching the
        // old sink.
        switch (type) {
            case 1:
                ((BasePlayer) delegate).surfaceChangeListener = null;
                return;
        }
        ((SinkHolder) delegate).sink = null;
    }

    public void onPermissionRequestResult(String error) {
        MethodReply result = (MethodReply) delegate;
        // A null error counts as granted and replies true. Denial replies false as a normal
        // success, while a pending request and any other error reply with error codes.
        if (error == null) {
            result.success(Boolean.TRUE);
            return;
        }
        if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            result.success(Boolean.FALSE);
            return;
        }
        if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            result.error(
                    "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                    "Another request is ongoing and multiple requests cannot be handled at once.",
                    null);
        } else {
            result.error(
                    "MOBILE_SCANNER_GENERIC_ERROR",
                    "An unknown error occurred.",
                    null);
        }
    }

    public void setPaymentEnabled(boolean enabled) {
        ((WebSettingsBoundaryInterface) delegate).setPaymentRequestEnabled(enabled);
    }

    /** Skips bytes from the input stream. */
    @Override
    public long skip(long n) {
        try {
            InputStream is = (InputStream) delegate;
            // A negative count skips nothing and returns 0.
            if (n < 0)
                return 0L;
            long remaining = n;
            while (remaining > 0) {
                long skipped = is.skip(remaining);
                // InputStream.skip may return 0 before the end, so one byte is read to tell a
                // stall from the end of the stream.
                if (skipped <= 0) {
                    if (is.read() == -1)
                        break;
                    else
                        skipped = 1;
                }
                remaining -= skipped;
            }
            // Returns the number of bytes actually skipped: for n = 10 on a stream with 4 bytes
            // left, it returns 4.
            return n - remaining;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createAssetFetcher(AssetManager assets, String path) {
        return new com.bumptech.glide.load.data.AssetPathFetcher(assets, path, 0);
    }

    public DataAdapter(androidx.camera.core.impl.Quirks quirkSet, int type) {
        this.type = type;
        // Type 21 keeps the CaptureSessionOnClosedNotCalledQuirk itself, which is null if the set
        // lacks it. Every other type keeps only the aeFpsRange of AeFpsRangeLegacyQuirk, or null
        // when that quirk is absent.
        switch (type) {
            case 21:
                this.delegate = (CaptureSessionOnClosedNotCalledQuirk) quirkSet.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
        }
        AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) quirkSet.get(AeFpsRangeLegacyQuirk.class);
        if (aeFpsRangeLegacyQuirk == null) {
            this.delegate = null;
        } else {
            this.delegate = aeFpsRangeLegacyQuirk.aeFpsRange;
        }
    }

    public DataAdapter(int type) {
        this.type = type;
        switch (type) {
            case 13:
                this.delegate = new LoaderConfig(7);
                return;
            case 18:
                this.delegate = new IndexSink(5);
                return;
            case 19:
                this.delegate = new SharedHolder(10);
                return;
            case 22:
                // The quirk comes from CameraQuirks.deviceQuirks, so delegate is null when the
                // device lacks it.
                this.delegate = (ExtraCroppingQuirk) CameraQuirks.deviceQuirks.get(ExtraCroppingQuirk.class);
                return;
            case 23:
                this.delegate = new KindInstance(3);
                return;
            case 28:
                this.delegate = ByteBuffer.allocate(4);
                return;
        }
        // Every type not listed, including 3 from the header constructor, gets this SharedHolder,
        // which addHeader fills.
        this.delegate = new SharedHolder(7, false);
    }

    /** Builds request headers with User-Agent, CSeq and, if given, Session. */
    public DataAdapter(int cseq, String userAgent, String sessionId) {
        // Type 3 takes the default branch, so addHeader finds a SharedHolder. For example, cseq 2
        // with a null sessionId yields only User-Agent and CSeq "2".
        this(3);
        addHeader("User-Agent", userAgent);
        addHeader("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            addHeader("Session", sessionId);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e) so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
