package app.bridge2;

/**
 * The companion of the per-player API (PlayerConstants): what implementers share. Its set-up is
 * PlayerApiSetup.
 */
public final class PlayerSettings {
    public static final PlayerSettings DEFAULT = new PlayerSettings();

    private PlayerSettings() {
    }
}
