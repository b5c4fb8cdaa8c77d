/*
 * Tests EventFormat.parse, which turns an ASS events Format line into the column indexes of the
 * fields it needs, plus the column count.
 */
package subtitle.ass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventFormatTest {

    @Test
    public void parseGivesTheColumnPositionsOfTheNamedFields() {
        EventFormat format = EventFormat.parse(
                "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, TEXT");
        // "TEXT" still matches, so names are matched without regard to case: text is column 9 of
        // 10, and layer, start, end and style are 0 to 3.
        assertEquals("0 1 2 3 9 10", format.layer + " " + format.startIndex + " " + format.endIndex + " " + format.styleIndex
                + " " + format.textIndex + " " + format.fieldCount);
    }

    @Test
    public void parseGivesNullWithoutTextAndRefusesAnotherLine() {
        // A Format line without a Text column gives null, while a line that is not a Format line
        // throws.
        assertNull(EventFormat.parse("Format: Start, End, Style"));
        assertThrows(IllegalArgumentException.class, () -> EventFormat.parse("Dialogue: 0,0:00:00.00"));
    }
}
