package keys;

import java.security.Provider;
import java.security.Security;

/**
 * Stand-in for the key library's look-up of the platform crypto provider (Conscrypt on a device):
 * the installed provider, or null where there is none, as on a plain JVM.
 */
public final class ProviderSource {
    public static Provider get() {
        return Security.getProvider("Conscrypt");
    }
}
