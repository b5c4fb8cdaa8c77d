package app.bridge2;

public final class ErrorThrowingSupplier implements c2.CacheKeyFactory, z9.n_2 {
    public final int kind;
    public final String message;

    public ErrorThrowingSupplier(final String message, final int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override public Object g() {
        // Every kind throws the same exception type carrying message.
        throw switch (kind) {
            case 2 -> new x9.q_2(message);
            case 3 -> new x9.q_2(message);
            case 4 -> new x9.q_2(message);
            case 5 -> new x9.q_2(message);
            default -> new x9.q_2(message);
        };
    }

    @Override
    public String buildCacheKey(final b2.DataSpec request) {
        // Kind 0 returns the same string for every request. Other kinds add a suffix derived from
        // request.uri, so different values produce different strings.
        return switch (kind) {
            case 0 -> message;
            default -> message + VideoCacheManager.sha256Hex(request.uri.toString());
        };
    }
}
