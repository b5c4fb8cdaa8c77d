/*
 * Tests several roles of DataAdapter, each chosen by a constructor form. The roles are a
 * big-endian byte reader, a digest updater, a file encoder with pooled buffers, a saver into a
 * public media folder and a camera permission result handler. Robolectric supplies the context,
 * the content resolver and the storage paths.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import reader.EndOfStreamException;
import saver.SaveFolder;
import shared.ByteArrayPool;
import testing.Answers;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void byteReaderReadsBigEndianReadsShortAndSkipsPastStalls() throws Exception {
        byte[] data = {0x12, 0x34, (byte) 0xFF, 1, 2, 3, 4, 5};
        // skip always returns 0 here, so the reader must fall back to reading bytes when skipping
        // stalls.
        DataAdapter reader = new DataAdapter(0, new ByteArrayInputStream(data) {
            @Override
            public synchronized long skip(long n) {
                return 0;
            }
        });
        // 0x12 and 0x34 read big-endian give 0x1234, and the next byte 0xFF reads as the unsigned
        // value 255.
        assertEquals(0x1234, reader.readUnsignedShort());
        assertEquals(255, reader.readByte());
        // A negative count skips nothing.
        assertEquals(0, reader.skip(-1));
        // Bytes 1 and 2 are passed over despite the stalled skip, leaving 3, 4 and 5.
        assertEquals(2, reader.skip(2));
        byte[] dest = new byte[8];
        // Asking for 8 bytes with 3 left returns 3 rather than throwing, and dest starts with 3.
        assertEquals(3, reader.readFully(8, dest));
        assertEquals(3, dest[0]);
        // At end of stream a skip returns 0, while readFully and readByte throw
        // EndOfStreamException.
        assertEquals(0, reader.skip(4));
        assertThrows(EndOfStreamException.class, () -> reader.readFully(1, dest));
        assertThrows(EndOfStreamException.class, reader::readByte);
    }

    @Test
    public void digestUpdateAddsTheValueBigEndianAndSkipsANullValue() throws Exception {
        DataAdapter updater = new DataAdapter(28);
        byte[] key = "key".getBytes(StandardCharsets.UTF_8);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // 258 is added as the four big-endian bytes 0, 0, 1, 2 after the key. The null value adds
        // nothing, not even the key, so the expected digest holds a single key-and-value update.
        updater.updateDigest(key, 258, digest);
        updater.updateDigest(key, null, digest);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update(key);
        expected.update(new byte[] {0, 0, 1, 2});
        assertArrayEquals(expected.digest(), digest.digest());
    }

    @Test
    public void encodeToFileCopiesTheStreamAndReturnsThePooledBuffer() throws Exception {
        ByteArrayPool pool = new ByteArrayPool();
        DataAdapter encoder = new DataAdapter(0, pool);
        // 70000 bytes is more than one 65536-byte pooled buffer, so the copy must loop more than
        // once.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        File file = new File(context.getCacheDir(), "frame.bin");
        assertTrue(encoder.encodeToFile(new ByteArrayInputStream(data), file, null));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // A path under a regular file cannot be created, so encodeToFile returns false instead of
        // throwing.
        assertFalse(encoder.encodeToFile(new ByteArrayInputStream(data), new File(file, "not-a-dir.bin"), null));
        // After both calls the 65536-byte buffer is back in the pool, which is why get hands it
        // out.
        assertEquals(65536, ((byte[]) pool.get(1, byte[].class)).length);
    }

    @Test
    public void saveToPublicFolderPublishesIntoTheFoldersDirectory() throws IOException {
        File cached = new File(context.getCacheDir(), "frame.jpg");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        // The media store plays no provider here: its first insert gets id 1, whose stream is this.
        ShadowContentResolver.registerProviderInternal("media", null);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/file/1"), saved);
        DataAdapter saver = new DataAdapter(0, SaveFolder.PICTURES);
        // With false, the cached file itself is returned and stays where it is.
        assertEquals(cached, saver.saveToPublicFolder(context, cached, "frame.jpg", false));
        assertTrue(cached.exists());
        // With true, the bytes go to the media store's stream, the public Pictures path is
        // returned and the cached copy is deleted.
        File published = saver.saveToPublicFolder(context, cached, "frame.jpg", true);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "frame.jpg"),
                published);
        assertArrayEquals(new byte[] {1, 2, 3}, saved.toByteArray());
        assertFalse(cached.exists());
    }

    @Test
    public void permissionResultRepliesGrantedDeniedOrFails() {
        Answers seen = new Answers();
        DataAdapter result = new DataAdapter(0, seen);
        // null maps to true and DENIED maps to false. PENDING and any other code are answered as
        // errors with fixed messages.
        result.onPermissionRequestResult(null);
        result.onPermissionRequestResult("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        result.onPermissionRequestResult("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        result.onPermissionRequestResult("SOMETHING_ELSE");
        assertEquals(Arrays.asList(true, false, "error MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING: Another request is ongoing and "
                + "multiple requests cannot be handled at once.", "error MOBILE_SCANNER_GENERIC_ERROR: An unknown error occurred."), seen);
    }
}
