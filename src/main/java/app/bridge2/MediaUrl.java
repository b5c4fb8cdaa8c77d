package app.bridge2;

/**
 * Mutable holder; url is null until assigned.
 */
public final class MediaUrl {
    public String url;
}
