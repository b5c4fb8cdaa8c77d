// Stand-in for the UI compat library's styleable of an image view: source, compat source, tint, tint mode.
package styles;

public final class Styleables {
    public static final int[] imageView = {android.R.attr.src, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};
}
