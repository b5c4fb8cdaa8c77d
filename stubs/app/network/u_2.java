package app.network;

/**
 * Stand-in for the HTTP client's parsed URL: the full URL, its host and whether it is HTTPS.
 */
public final class u_2 {
    public final String a;
    public final String d;
    public final boolean i;

    u_2(String url, String host, boolean https) {
        this.a = url;
        this.d = host;
        this.i = https;
    }

    @Override
    public String toString() {
        return a;
    }
}
