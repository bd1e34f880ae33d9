/*
 * Shows a weather icon panel at (10, 70) that can expand to three lines of readings, with a ring
 * ripple over the icon while it opens. The flags expanded and settled form its state. toggle opens
 * it into expanded-but-unsettled and starts the ripple, and advance times the states out. draw
 * shows the text only when both flags are true and the ripple only while unsettled. The
 * constructor picks layout, text size and gradient width once, from the background's height.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public final class WeatherPanel {
    /**
     * This field is static, so every instance draws the bitmap passed to the latest constructor.
     */
    public static Bitmap background = null;
    public final Bubble bubbles = new Bubble();
    public final Rect panelRect;
    public final float lineHeight;
    public final Paint gradientPaint;
    public final Paint textPaint;
    public boolean expanded;
    public boolean settled;
    public float openTimer;
    public float closeTimer;
    public String[] readings;
    public final Rect textRect;

    public WeatherPanel(Bitmap background) {
        WeatherPanel.background = background;
        this.expanded = false;
        this.settled = true;
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.parseColor("#ff222f27"));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        LinearGradient gradient;
        // Backgrounds taller than 32 pixels get 16-point text and a four-line text area 350 wide,
        // inset 20. Others get 10-point text, a width of 200 and an inset of 10.
        if (background.getHeight() > 32) {
            this.textPaint.setTextSize(16.0f);
            Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
            this.lineHeight = metrics.bottom - metrics.top;
            this.panelRect = new Rect(10, 70, background.getWidth() + 10, background.getHeight() + 70);
            this.textRect = new Rect(this.panelRect.left + 20, this.panelRect.top + 20, this.panelRect.left + 20 + 350, (int) (this.lineHeight * 4.0f) + this.panelRect.top + 20);
            // 16777215 is 0x00FFFFFF, white with zero alpha, so the fill fades from opaque white
            // to transparent.
            gradient = new LinearGradient(0.0f, 0.0f, 350.0f, 0.0f, Color.WHITE, 16777215, Shader.TileMode.CLAMP);
        } else {
            this.textPaint.setTextSize(10.0f);
            Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
            this.lineHeight = metrics.bottom - metrics.top;
            this.panelRect = new Rect(10, 70, background.getWidth() + 10, background.getHeight() + 70);
            this.textRect = new Rect(this.panelRect.left + 10, this.panelRect.top + 10, this.panelRect.left + 10 + 200, (int) (this.lineHeight * 4.0f) + this.panelRect.top + 10);
            gradient = new LinearGradient(0.0f, 0.0f, 200.0f, 0.0f, Color.WHITE, 16777215, Shader.TileMode.CLAMP);
        }
        this.gradientPaint = new Paint();
        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setShader(gradient);
    }

    public final synchronized void draw(Canvas canvas) {
        if (this.expanded & this.settled) {
            canvas.drawRect(this.textRect, this.gradientPaint);
            // readings needs at least three entries. The baselines sit one, two and three line
            // heights below textRect's top, starting 5 pixels right of the panel.
            canvas.drawText(String.format("давление: %s мм.рт.ст.", this.readings[0]), this.panelRect.right + 5, this.textRect.top + this.lineHeight, this.textPaint);
            canvas.drawText(String.format("температура: %s С.", this.readings[1]), this.panelRect.right + 5, this.textRect.top + (2.0f * this.lineHeight), this.textPaint);
            canvas.drawText(String.format("ветер: %s", this.readings[2]), this.panelRect.right + 5, this.textRect.top + (3.0f * this.lineHeight), this.textPaint);
        }
        canvas.drawBitmap(background, this.panelRect.left, this.panelRect.top, null);
        if (!this.settled) {
            this.bubbles.draw(canvas);
            // Restart the ripple once it has faded out
            if (this.bubbles.age > this.bubbles.lifetime) {
                this.bubbles.x = this.panelRect.left + (background.getHeight() == 32 ? 12 : 28);
                this.bubbles.y = this.panelRect.top + (background.getHeight() != 32 ? 28 : 12);
                this.bubbles.lifetime = background.getHeight() == 32 ? 25 : 50;
                this.bubbles.paint.setStrokeWidth(background.getHeight() != 32 ? 4 : 2);
                this.bubbles.age = 6;
                this.bubbles.alphaStep = 200 / this.bubbles.lifetime;
                this.bubbles.paint.setAlpha(205);
            }
        }
    }

    /**
     * Opening resets both timers and restarts the ripple. Closing only marks the panel settled,
     * which with expanded false hides both the text and the ripple.
     */
    public final void toggle() {
        this.expanded = !this.expanded;
        if (this.expanded) {
            this.openTimer = 0.0f;
            this.closeTimer = 0.0f;
            this.settled = false;
            this.bubbles.x = this.panelRect.left + (background.getHeight() == 32 ? 12 : 28);
            this.bubbles.y = this.panelRect.top + (background.getHeight() != 32 ? 28 : 12);
            this.bubbles.lifetime = background.getHeight() == 32 ? 25 : 50;
            this.bubbles.paint.setStrokeWidth(background.getHeight() != 32 ? 4 : 2);
            this.bubbles.age = 6;
            this.bubbles.alphaStep = 200 / this.bubbles.lifetime;
            this.bubbles.paint.setAlpha(205);
        } else {
            this.settled = true;
        }
    }

    /**
     * While expanded but unsettled, closeTimer runs and the panel collapses after more than 15
     * units of deltaTime. While expanded and settled, openTimer hides the readings after more than
     * 5.
     */
    public final synchronized void advance(float deltaTime) {
        if (this.expanded && this.settled) {
            this.openTimer += deltaTime;
            if (this.openTimer > 5.0f) {
                this.openTimer = 0.0f;
                this.expanded = false;
            }
        } else if (!this.settled && this.expanded) {
            this.closeTimer += deltaTime;
            if (this.closeTimer > 15.0f) {
                this.expanded = false;
                this.settled = true;
                this.closeTimer = 0.0f;
            }
        }
    }
}
