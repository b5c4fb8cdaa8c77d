package app.bridge2;

/**
 * A player error for the Dart side; message is null until assigned.
 */
public final class MediaUrl extends PlayerEvent {
    public String message;
}
