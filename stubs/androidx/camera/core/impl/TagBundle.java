package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's tag bundle.
 */
public final class TagBundle {
    public static final TagBundle EMPTY_TAGBUNDLE = new TagBundle();
}
