package androidx.media3.effect;

/**
 * Stand-in for the media engine's effect frame processor; its factory is looked up by name.
 */
public final class DefaultVideoFrameProcessor {
    public static final class Factory {
        public static final class Builder {
            public Factory build() {
                return new Factory();
            }
        }
    }
}
