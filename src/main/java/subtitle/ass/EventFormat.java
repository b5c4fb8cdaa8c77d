/*
 * Reads the column list of a subtitle Format line and records where each needed field sits, plus
 * how many fields there are. For example, "Format: Layer, Start, End, Style, Text" gives layer 0,
 * start 1, end 2, style 3, text 4 and fieldCount 5.
 */
package subtitle.ass;

import android.text.TextUtils;

import common.Checks;
import common.Strings;

public final class EventFormat {

    public final int startIndex;
    public final int endIndex;
    public final int fieldCount;
    public final int textIndex;
    public final int styleIndex;
    /**
     * Holds the column index of the Layer field, not a layer value, and is -1 when the format has
     * no Layer column.
     */
    public final int layer;

    public EventFormat(
            int layerIndex,
            int startTimeIndex,
            int endTimeIndex,
            int styleIndex,
            int textIndex,
            int fieldCount
    ) {
        this.layer = layerIndex;
        this.startIndex = startTimeIndex;
        this.endIndex = endTimeIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    // Returns null when the start, end or text column is missing.
    public static EventFormat parse(String formatLine) {
        // The line must begin with "Format:"; substring(7) below skips exactly those seven
        // characters.
        Checks.checkArgument(formatLine.startsWith("Format:"));

        String[] fieldNames = TextUtils.split(formatLine.substring(7), ",");
        int layerIndex = -1;
        int startTimeIndex = -1;
        int endTimeIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;

        for (int i = 0; i < fieldNames.length; i++) {
            // Names are trimmed and lowercased, so " START" matches; unknown names are ignored and
            // a repeated name keeps its last position.
            switch (Strings.lowerCase(fieldNames[i].trim())) {
                case "layer" -> layerIndex = i;
                case "start" -> startTimeIndex = i;
                case "end" -> endTimeIndex = i;
                case "style" -> styleIndex = i;
                case "text" -> textIndex = i;
            }
        }

        if (startTimeIndex == -1
                || endTimeIndex == -1
                || textIndex == -1) {
            return null;
        }
        // Layer and style may still be -1 here, while start, end and text are always found.
        return new EventFormat(layerIndex, startTimeIndex, endTimeIndex, styleIndex, textIndex, fieldNames.length);
    }
}
