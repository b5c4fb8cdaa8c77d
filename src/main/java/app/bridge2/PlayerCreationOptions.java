package app.bridge2;

import java.util.Map;

/**
 * What the Dart side creates a player from: the URI, an optional format hint, the HTTP headers
 * (X-Rallerex-* headers also carry player options), the user agent and the media's size if known.
 */
public final class PlayerCreationOptions {
    public final String uri;
    public final PlayerType formatHint;
    public final Map<String, String> httpHeaders;
    public final String userAgent;
    public final Long sizeBytes;

    public PlayerCreationOptions(String uri, PlayerType formatHint, Map<String, String> httpHeaders, String userAgent,
            Long sizeBytes) {
        this.uri = uri;
        this.formatHint = formatHint;
        this.httpHeaders = httpHeaders;
        this.userAgent = userAgent;
        this.sizeBytes = sizeBytes;
    }
}
