/*
 * Draws an icon near the top-right with a value label and animates it with a spring and a periodic
 * wobble. update works as a per-frame state machine: it first eases a negative springOffset back
 * to zero, then waits 50 idle frames, then rocks the icon through six swings before idling again.
 * draw rotates the icon by wobble and shifts it by springOffset. Both methods lock the class and
 * do nothing without an icon.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class SpinningIndicator {
    public static Bitmap icon;
    public static int value = 0;
    public static int iconX = 0;
    public static int iconY = 0;
    public static final Matrix rotationMatrix = new Matrix();
    public static int idleFrames = 0;
    public static float wobble = 0.0f;
    public static boolean reversing = false;
    public static float swings = 0.0f;
    public static float springOffset = 0.0f;
    public static float springVelocity;
    public static boolean bouncing = false;

    public static synchronized void update() {
        if (icon == null) {
            return;
        }
        // Adds the velocity, then halves it but keeps it at least 0.8. Offset -10 with velocity 8
        // becomes -2, then clamps to 0 with velocity 2.
        if (springOffset < 0.0f) {
            springOffset += springVelocity;
            if (springOffset > 0.0f) {
                springOffset = 0.0f;
            }
            springVelocity *= 0.5f;
            if (springVelocity < 0.8f) {
                springVelocity = 0.8f;
            }
        } else if (idleFrames < 50) {
            idleFrames++;
        } else if (swings > 5.0f && wobble == 0.0f) {
            idleFrames = 0;
            swings = 0.0f;
            reversing = true;
        } else {
            // wobble runs 2, 4, 2, 0, -2, -4, and so on. Only a step past ±2 counts a swing; the
            // other steps return early.
            if (reversing) {
                wobble += 2.0f;
                if (wobble > 2.0f) {
                    reversing = false;
                } else {
                    return;
                }
            } else {
                wobble -= 2.0f;
                if (wobble < -2.0f) {
                    reversing = true;
                } else {
                    return;
                }
            }
            swings += 1.0f;
        }
    }

    public static synchronized void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        iconX = (int) Math.floor(canvas.getWidth() - (icon.getHeight() / 2) - 8);
        iconY = (int) Math.floor(16 + icon.getHeight() + (icon.getHeight() / 2));
        rotationMatrix.reset();
        rotationMatrix.setTranslate(icon.getHeight() / 2, icon.getHeight() / 2);
        rotationMatrix.setRotate(wobble);
        // Builds a new bitmap on every draw and centres it by its own height, since rotation can
        // change its size.
        Bitmap transformed = Bitmap.createBitmap(
                icon,
                0, 0,
                icon.getWidth(), icon.getHeight(),
                rotationMatrix,
                true
        );
        canvas.drawBitmap(transformed,
                iconX - (transformed.getHeight() / 2),
                (iconY - (transformed.getHeight() / 2)) + springOffset,
                null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(canvas.getWidth() < 360 ? 10.0f : 20.0f);
        paint.setShadowLayer(1.0f, 1.0f, 3.0f, Color.BLACK);
        canvas.drawText(String.valueOf(value),
                iconX - (icon.getHeight() / 2) - (paint.measureText(String.valueOf(value)) / 2.0f),
                iconY + (icon.getHeight() / 2) + springOffset + paint.descent(),
                paint);
    }
}
