package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's tag bundle; b is the empty bundle.
 */
public final class TagBundle {
    public static final TagBundle EMPTY_TAGBUNDLE = new TagBundle();
}
