/*
 * Shows one bitmap at (10, 10) inside a stroked frame and hit-tests the same area. setImage
 * recycles any previous bitmap and recomputes the frame, draw paints the frame and then the
 * bitmap, and clear recycles and drops it. All public methods lock the class.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class FramedBitmap {
    public static final Paint framePaint = new Paint();
    public static final Rect frameRect = new Rect();
    public static Bitmap image = null;

    /**
     * bitmap must be non-null, because its size sets the frame.
     */
    public static synchronized void setImage(Bitmap bitmap) {
        final Bitmap oldImage = image;
        if (oldImage != null) {
            oldImage.recycle();
        }
        image = bitmap;

        final int frameSize = 10;
        frameRect.left = frameSize;
        frameRect.top = frameSize;
        frameRect.right = frameSize + bitmap.getWidth();
        frameRect.bottom = frameSize + bitmap.getHeight();

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#ff222f27"));
    }

    /**
     * Uses inclusive bounds matching frameRect: a 100 by 50 image accepts x from 10 to 110 and y
     * from 10 to 60. It returns false when there is no image.
     */
    public static synchronized boolean containsPoint(int x, int y) {
        final Bitmap bitmap = image;
        final int frameSize = 10;
        return bitmap != null &&
                x >= frameSize && x <= frameSize + bitmap.getWidth() &&
                y >= frameSize && y <= frameSize + bitmap.getHeight();
    }

    public static synchronized void draw(Canvas canvas) {
        final Bitmap bitmap = image;
        if (bitmap == null) {
            return;
        }
        performDraw(bitmap, canvas);
    }

    private static void performDraw(Bitmap bitmap, Canvas canvas) {
        // Thinner frame on small screens
        framePaint.setStrokeWidth(canvas.getWidth() < 360 ? 5f : 10f);
        // The stroke straddles the rectangle's edge and the bitmap is drawn afterwards, so the
        // bitmap covers the stroke's inner half.
        canvas.drawRect(frameRect, framePaint);
        final float offset = 10f;
        canvas.drawBitmap(bitmap, offset, offset, null);
    }

    public static synchronized void clear() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
