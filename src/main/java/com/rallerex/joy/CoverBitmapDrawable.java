/*
 * Holds one optional bitmap, set by a constructor or by inflate from the android:src resource.
 * Each draw rebuilds the shared matrix from the current bounds. The paint carries the alpha and
 * color filter set through the Drawable API. Intrinsic size follows the bitmap.
 */
package com.rallerex.joy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Draws a bitmap scaled to cover the bounds, centered and clipped.
 */
public final class CoverBitmapDrawable extends Drawable {
	
	public final Paint paint;
	public final Matrix matrix;
	public Bitmap bitmap;

	public CoverBitmapDrawable() {
		super();
		// Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, so scaled bitmaps are smoothed.
		this.paint = new Paint(3);
        this.matrix = new Matrix();
        this.bitmap = null;
	}

	public CoverBitmapDrawable(final Bitmap bitmap) {
		super();
		this.paint = new Paint(3);
        this.matrix = new Matrix();
        this.bitmap = bitmap;
	}

	@Override
	public final void draw(final Canvas canvas) {
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            final Rect bounds = this.getBounds();
            // Empty bounds or a zero-sized bitmap would give a zero or infinite scale, so nothing
            // is drawn.
            if (!bounds.isEmpty() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // Scale so the bitmap fills the bounds, then center it
                final float scale = Math.max(bounds.width() / (float)bitmap.getWidth(), bounds.height() / (float)bitmap.getHeight());
                // Example: bounds 200x100 and bitmap 100x100 give scale max(2, 1) = 2, so the
                // image is 200x200, dx = left and dy = top - 50, and the clip trims 50 px above
                // and below.
                final float dx = bounds.left + (bounds.width() - scale * bitmap.getWidth()) * 0.5f;
                final float dy = bounds.top + (bounds.height() - scale * bitmap.getHeight()) * 0.5f;
                final Matrix matrix = this.matrix;
                matrix.reset();
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                // Saving and restoring keeps the clip from affecting later drawing on the caller's
                // canvas.
                final int save = canvas.save();
                canvas.clipRect(bounds);
                canvas.drawBitmap(bitmap, matrix, this.paint);
                canvas.restoreToCount(save);
            }
        }
    }
	
	@Override
	public final void inflate(final Resources resources, final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme theme)
            throws IOException, XmlPullParserException {
        super.inflate(resources, parser, attrs, theme);
        // A value of 0 means the attribute is absent, and any bitmap already set is kept.
        final int attributeResourceValue = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (attributeResourceValue != 0) {
            // If decodeResource cannot decode the resource it returns null, and draw then shows
            // nothing.
            this.bitmap = BitmapFactory.decodeResource(resources, attributeResourceValue);
        }
    }
	
	@Override
	public final void setAlpha(final int alpha) {
        this.paint.setAlpha(alpha);
    }
	
	@Override
	public final void setColorFilter(final ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
	
	@Override
	public final int getOpacity() {
        // Reported whatever the bitmap or alpha.
        return PixelFormat.TRANSLUCENT;
    }
	
	@Override
	public final int getIntrinsicWidth() {
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        // A value of -1 reports no intrinsic size, so the drawable fits whatever bounds it is
        // given.
        return -1;
    }
	
	@Override
	public final int getIntrinsicHeight() {
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return -1;
    }
}
