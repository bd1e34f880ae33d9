/*
 * Holds an image pinned to the right edge at y = 8, whose hit test accepts touches up to 10 pixels
 * outside it.
 */
package app.overlay;

import android.graphics.Bitmap;

public final class TouchTarget {
    public Bitmap image = null;
    public float x = 0.0f;
    public float y = 0.0f;

    public TouchTarget(int screenWidth, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.image = bitmap;
        this.x = screenWidth - bitmap.getWidth();
        this.y = 8.0f;
    }

    /**
     * Needs a non-null image. For a 1080-wide screen and a 64-pixel image, x = 1016 and touches
     * from x 1006 to 1090 hit.
     */
    public final synchronized boolean hitTest(int touchX, int touchY) {
        boolean outsideX = (touchX < this.x - 10.0f) | (touchX > (this.x + this.image.getWidth()) + 10.0f);
        boolean outsideY = (touchY < this.y - 10.0f) | (touchY > (this.y + this.image.getHeight()) + 10.0f);
        return (!outsideX) & (!outsideY);
    }
}
