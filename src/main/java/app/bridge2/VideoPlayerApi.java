package app.bridge2;

/**
 * The plug-in's host API, as the Dart side calls it (see VideoPlayerApiSetup for the channels).
 */
public interface VideoPlayerApi {
    /** Releases every player. */
    void initialize();

    /** A player for a platform view; returns its id. */
    long createPlayer(PlayerCreationOptions options);

    /** A player drawing into a texture; returns its id and the texture's. */
    TexturePlayerIds createTexturePlayer(PlayerCreationOptions options);

    void disposePlayer(long playerId);

    /** Whether players created from now on leave the audio focus to other apps. */
    void setMixWithOthers(boolean mixWithOthers);

    /** The lookup key of an app asset, or of a package's asset when packageName is not null. */
    String resolveCachePath(String asset, String packageName);
}
