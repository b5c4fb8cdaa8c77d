package g4;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the media engine's TTML node: text or an image in a region, shown from start to
 * end (microseconds, -1 for open), with an optional style id and child nodes. Nodes without a
 * region take their parent's; h is the region id of the root.
 */
public final class c_2 {
    public final String text;
    public final String imageId;
    public final String styleId;
    public final long start;
    public final long end;
    public final String h;
    public final ArrayList<c_2> children = new ArrayList<>();

    public c_2(String text, String imageId, String styleId, long start, long end, String regionId) {
        this.text = text;
        this.imageId = imageId;
        this.styleId = styleId;
        this.start = start;
        this.end = end;
        this.h = regionId == null ? "" : regionId;
    }

    private boolean isActive(long timeUs) {
        return (start == -1L || start <= timeUs) && (end == -1L || timeUs < end);
    }

    private String regionOf(String inherited) {
        return h.isEmpty() ? inherited : h;
    }

    /** Adds the start and end times of this node and its descendants. */
    public void d(TreeSet<Long> times, boolean descendant) {
        if (start != -1L) {
            times.add(start);
        }
        if (end != -1L) {
            times.add(end);
        }
        for (c_2 child : children) {
            child.d(times, true);
        }
    }

    /** Adds a (region id, image id) pair for every image shown at timeUs. */
    public void g(long timeUs, String regionId, List images) {
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        if (imageId != null) {
            images.add(new Pair(region, imageId));
        }
        for (c_2 child : children) {
            child.g(timeUs, region, images);
        }
    }

    /** Appends the text shown at timeUs to the cue builder of its region. */
    public void i(long timeUs, boolean descendant, String regionId, TreeMap texts) {
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        if (text != null) {
            x1.a_2 builder = (x1.a_2) texts.get(region);
            if (builder == null) {
                builder = new x1.a_2();
                builder.a = new SpannableStringBuilder();
                texts.put(region, builder);
            }
            ((SpannableStringBuilder) builder.a).append(text);
        }
        for (c_2 child : children) {
            child.i(timeUs, true, region, texts);
        }
    }

    /**
     * Applies the styles to the texts shown at timeUs: a style that is a CharacterStyle spans the
     * styled node's text. Texts of regions that are not defined are dropped.
     */
    public void h(long timeUs, Map styles, HashMap regions, String regionId, TreeMap texts) {
        if (regionId.equals(h)) {
            texts.keySet().removeIf(region -> !regions.containsKey(region));
        }
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        Object style = styleId == null ? null : styles.get(styleId);
        x1.a_2 builder = (x1.a_2) texts.get(region);
        if (style instanceof CharacterStyle && text != null && builder != null) {
            SpannableStringBuilder spannable = (SpannableStringBuilder) builder.a;
            int at = spannable.toString().indexOf(text);
            if (at >= 0) {
                spannable.setSpan(CharacterStyle.wrap((CharacterStyle) style), at, at + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        for (c_2 child : children) {
            child.h(timeUs, styles, regions, region, texts);
        }
    }
}
