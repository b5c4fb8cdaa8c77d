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
 * region take their parent's; the traversals start from the root's nodeRegionId.
 */
public final class TtmlNode {
    public final String text;
    public final String imageId;
    public final String styleId;
    public final long start;
    public final long end;
    public final String nodeRegionId;
    public final ArrayList<TtmlNode> children = new ArrayList<>();

    public TtmlNode(String text, String imageId, String styleId, long start, long end, String regionId) {
        this.text = text;
        this.imageId = imageId;
        this.styleId = styleId;
        this.start = start;
        this.end = end;
        this.nodeRegionId = regionId == null ? "" : regionId;
    }

    private boolean isActive(long timeUs) {
        return (start == -1L || start <= timeUs) && (end == -1L || timeUs < end);
    }

    private String regionOf(String inherited) {
        return nodeRegionId.isEmpty() ? inherited : nodeRegionId;
    }

    /** Adds the start and end times of this node and its descendants. */
    public void getEventTimes(TreeSet<Long> times, boolean descendant) {
        if (start != -1L) {
            times.add(start);
        }
        if (end != -1L) {
            times.add(end);
        }
        for (TtmlNode child : children) {
            child.getEventTimes(times, true);
        }
    }

    /** Adds a (region id, image id) pair for every image shown at timeUs. */
    public void traverseForImage(long timeUs, String regionId, List images) {
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        if (imageId != null) {
            images.add(new Pair(region, imageId));
        }
        for (TtmlNode child : children) {
            child.traverseForImage(timeUs, region, images);
        }
    }

    /** Appends the text shown at timeUs to the cue builder of its region. */
    public void traverseForText(long timeUs, boolean descendant, String regionId, TreeMap texts) {
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        if (text != null) {
            x1.CueBuilder builder = (x1.CueBuilder) texts.get(region);
            if (builder == null) {
                builder = new x1.CueBuilder();
                builder.text = new SpannableStringBuilder();
                texts.put(region, builder);
            }
            ((SpannableStringBuilder) builder.text).append(text);
        }
        for (TtmlNode child : children) {
            child.traverseForText(timeUs, true, region, texts);
        }
    }

    /**
     * Applies the styles to the texts shown at timeUs: a style that is a CharacterStyle spans the
     * styled node's text. Texts of regions that are not defined are dropped.
     */
    public void traverseForStyle(long timeUs, Map styles, HashMap regions, String regionId, TreeMap texts) {
        if (regionId.equals(nodeRegionId)) {
            texts.keySet().removeIf(region -> !regions.containsKey(region));
        }
        String region = regionOf(regionId);
        if (!isActive(timeUs)) {
            return;
        }
        Object style = styleId == null ? null : styles.get(styleId);
        x1.CueBuilder builder = (x1.CueBuilder) texts.get(region);
        if (style instanceof CharacterStyle && text != null && builder != null) {
            SpannableStringBuilder spannable = (SpannableStringBuilder) builder.text;
            int at = spannable.toString().indexOf(text);
            if (at >= 0) {
                spannable.setSpan(CharacterStyle.wrap((CharacterStyle) style), at, at + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        for (TtmlNode child : children) {
            child.traverseForStyle(timeUs, styles, regions, region, texts);
        }
    }
}
