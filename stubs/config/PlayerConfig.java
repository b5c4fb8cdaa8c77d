// Stand-in for the host's asset loader: the lookup key of an app asset.
package config;

import java.io.File;

public class PlayerConfig {
    public String resolveKey(String asset) {
        return "flutter_assets" + File.separator + asset;
    }
}
