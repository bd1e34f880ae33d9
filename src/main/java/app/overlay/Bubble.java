/*
 * Draws a single expanding, fading ring. Each draw paints a circle whose radius is half its age
 * and whose alpha falls by alphaStep per age, then adds one to its age until age passes lifetime.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.socket.contract.FishingStore;

public final class Bubble {
    public final Paint paint = new Paint();
    public int x;
    public int y;
    public int lifetime = ((int) (FishingStore.random().nextFloat() * 30.0f)) + 30;
    public int age = 6;
    public int alphaStep;

    {
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((int) FishingStore.random().nextFloat() * 3 + 1);
        this.x = 0;
        this.y = 0;
        // Spreads the fade over the lifetime. Lifetime 30 gives a step of 5, so alpha is 205 - 30
        // = 175 at age 6 and 55 at age 30.
        this.alphaStep = 170 / this.lifetime;
        this.paint.setAlpha(175);
    }

    public final void draw(Canvas canvas) {
        if (this.age > this.lifetime) {
            return;
        }
        final int radius = this.age / 2;
        final Paint paint = this.paint;
        paint.setAlpha(205 - (this.alphaStep * this.age));
        paint.setStrokeWidth(3.0f);
        canvas.drawOval(new RectF(this.x - radius, this.y - radius, this.x + radius, this.y + radius), paint);
        this.age++;
    }
}
