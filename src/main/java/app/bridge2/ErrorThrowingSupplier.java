package app.bridge2;

public final class ErrorThrowingSupplier implements c2.CacheKeyFactory, z9.Supplier {
    public final int kind;
    public final String message;

    public ErrorThrowingSupplier(final String message, final int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override public Object get() {
        // Every kind throws the same exception type carrying message.
        throw switch (kind) {
            case 2 -> new x9.UncheckedFailureException(message);
            case 3 -> new x9.UncheckedFailureException(message);
            case 4 -> new x9.UncheckedFailureException(message);
            case 5 -> new x9.UncheckedFailureException(message);
            default -> new x9.UncheckedFailureException(message);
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
