package app.network;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the HTTP client's URL builder: parses an http or https URL, resolved against an
 * optional base. A malformed URL throws IllegalArgumentException.
 */
public final class t_2 {
    private URI uri;

    public void d(u_2 base, String input) {
        try {
            URI parsed = new URI(input.trim());
            uri = base == null ? parsed : new URI(base.a).resolve(parsed);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URL: " + input, e);
        }
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + scheme + "'");
        }
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("Invalid URL host: " + input);
        }
    }

    public u_2 a() {
        if (uri == null) {
            throw new IllegalStateException("url == null");
        }
        return new u_2(uri.toString(), uri.getHost(), uri.getScheme().equalsIgnoreCase("https"));
    }
}
