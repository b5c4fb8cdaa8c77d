// Stand-in for the image loader's option key updater: adds a value to a cache-key digest.
package encode;

import java.security.MessageDigest;

public interface DigestUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest digest);
}
