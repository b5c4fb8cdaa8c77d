/*
 * Checks CoverBitmapDrawable, which scales its bitmap to cover the drawable's bounds, centres it
 * and clips what overflows, and which can take its bitmap from an inflated XML src. Drawing runs
 * in native graphics mode so pixel reads reflect real rendering; the test reads the public matrix
 * and bitmap fields directly.
 */
package com.rallerex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverBitmapDrawableTest {

    @Test
    public void drawsTheBitmapScaledToCoverTheBoundsCentredAndClipped() {
        // Top half red, bottom half blue.
        Bitmap source = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Blue fills the whole bitmap first, then the top 25 rows are painted red.
        new Canvas(source).drawColor(Color.BLUE);
        for (int y = 0; y < 25; y++) {
            for (int x = 0; x < 50; x++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        CoverBitmapDrawable drawable = new CoverBitmapDrawable(source);
        // Bounds are 200x100 placed at y 50 to 150 inside a 200x200 target, leaving rows outside
        // them to test clipping.
        drawable.setBounds(0, 50, 200, 150);
        Bitmap target = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

        drawable.draw(new Canvas(target));

        // Scale 4 makes the image 200x200, centred on the 200x100 bounds: 50 px cut at top and bottom.
        float[] values = new float[9];
        // values[0] is the x scale and values[2] and values[5] the translations; a y translation
        // of 0 matches the bounds top of 50 less the 50 px cut.
        drawable.matrix.getValues(values);
        assertEquals("4.0 0.0 0.0", values[0] + " " + values[2] + " " + values[5]);
        // Row 60 lies in the red upper half and row 140 in the blue lower half; rows 25 and 175
        // are outside the bounds and stay transparent, showing the overflow is clipped.
        assertEquals(Arrays.asList(Color.RED, Color.BLUE, 0, 0), Arrays.asList(target.getPixel(100, 60), target.getPixel(100, 140),
                target.getPixel(100, 25), target.getPixel(100, 175)));
    }

    @Test
    public void inflateTakesTheBitmapFromSrcAndKeepsItsOwnWithout() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // A framework <bitmap android:src="..."/>.
        XmlResourceParser withSrc = startTag(resources, android.R.drawable.ic_lock_lock);
        CoverBitmapDrawable drawable = new CoverBitmapDrawable();
        // The bitmap element's src is decoded into the drawable's bitmap.
        drawable.inflate(resources, withSrc, withSrc, null);
        assertNotNull(drawable.bitmap);

        // A framework <selector> has no src.
        XmlResourceParser withoutSrc = startTag(resources, android.R.drawable.btn_default);
        Bitmap own = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        CoverBitmapDrawable kept = new CoverBitmapDrawable(own);
        // Without a src, inflate leaves the bitmap given to the constructor in place.
        kept.inflate(resources, withoutSrc, withoutSrc, null);
        assertSame(own, kept.bitmap);
    }

    /**
     * Advances the parser to the root element's start tag, where inflate expects it; the loop body
     * is empty because next() does the work.
     */
    private static XmlResourceParser startTag(Resources resources, int id) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        return parser;
    }
}
