/*
 * Exposes PlayerSettings.DEFAULT as the shared constant DEFAULT_SETTINGS.
 */
package app.bridge2;

public interface PlayerConstants {
    PlayerSettings DEFAULT_SETTINGS = PlayerSettings.DEFAULT;
}
