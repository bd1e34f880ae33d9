/*
 * Draws a bitmap badge near the top-right of the canvas with a count label under it, and bobs both
 * down by up to 5 pixels. animate moves the bob offset and draw reads it. Both lock the class, so
 * a frame update never interleaves with rendering. After release frees the bitmap and zeroes the
 * count, both methods do nothing until icon is set again.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class BouncingBadge {
    public static Bitmap icon;
    public static int iconX = 0;
    public static int iconY = 0;
    public static final Matrix rotationMatrix = new Matrix();
    /**
     * Vertical shift in pixels, added to both the bitmap and the label; animate keeps it within 0
     * to 5.
     */
    public static float bobOffset = 0.0f;
    public static int count = 0;
    public static boolean bobDown = false;

    /**
     * Moves bobOffset 10 units per unit of deltaTime and turns at the ends. With deltaTime 0.1 it
     * steps 5, 4, ..., 0 and back up, so a full swing takes a total deltaTime of 1.
     */
    public static synchronized void animate(float deltaTime) {
        if (icon == null) {
            return;
        }
        if (bobDown) {
            bobOffset += 10.0f * deltaTime;
            if (bobOffset >= 5.0f) {
                bobDown = false;
                bobOffset = 5.0f;
            }
        } else {
            bobOffset -= 10.0f * deltaTime;
            if (bobOffset <= 0.0f) {
                bobDown = true;
                bobOffset = 0.0f;
            }
        }
    }

    public static synchronized void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        // Anchored near the top-right corner
        iconX = canvas.getWidth() - icon.getHeight() / 2 - 8;
        // For an icon 40 pixels tall this is 40 + 40 + 20 + 24 = 124, the centre line the bitmap
        // is placed around.
        iconY = icon.getHeight() + icon.getHeight() + icon.getHeight() / 2 + 24;
        rotationMatrix.reset();
        rotationMatrix.setRotate(0.0f, icon.getHeight() / 2, icon.getHeight() / 2);
        canvas.drawBitmap(icon,
                iconX - icon.getWidth() / 2,
                (iconY - icon.getHeight() / 2) + bobOffset,
                null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(canvas.getWidth() < 360 ? 10.0f : 20.0f);
        paint.setShadowLayer(1.0f, 1.0f, 3.0f, Color.BLACK);
        // Centres the count on a point half an icon height left of iconX, just below the bitmap's
        // bottom edge, so it bobs with it.
        canvas.drawText(String.valueOf(count),
                (iconX - icon.getHeight() / 2) - paint.measureText(String.valueOf(count)) / 2.0f,
                iconY + icon.getHeight() / 2 + bobOffset + paint.descent(),
                paint);
    }

    public static synchronized void release() {
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        count = 0;
    }
}
