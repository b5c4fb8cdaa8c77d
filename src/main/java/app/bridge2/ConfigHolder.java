/*
 * Holds one PlayerConfig reference, unchanged, possibly null.
 */
package app.bridge2;

import config.PlayerConfig;

public final class ConfigHolder {
    public final PlayerConfig config;

    public ConfigHolder(PlayerConfig config) {
        this.config = config;
    }
}
