/*
 * Scrolls up to two single-line messages leftwards near the top of the canvas, each over a
 * translucent strip. Setting a message flattens its line breaks and restarts it at x = 160. Each
 * drawBanner call moves it 2 pixels left and clears it once it has fully left the screen, which
 * also stops its strip being drawn. One Paint and one Rect serve both messages, and every method
 * locks the class.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class ScrollingBanner {
    public static String topText = "";
    public static String bottomText = "";
    public static final Paint textPaint = new Paint();
    public static final Rect textBounds = new Rect();
    public static float topScrollX = 160.0f;
    public static float bottomScrollX = 160.0f;

    public static synchronized void drawBanner(Canvas canvas) {
        if (topText.length() <= 0 && bottomText.length() <= 0) {
            return;
        }
        Paint paint = textPaint;
        paint.setTextSize(canvas.getWidth() < 360 ? 10.0f : 20.0f);
        final int yOffset = 20;
        if (topText.length() > 0) {
            paint.getTextBounds(topText, 0, topText.length(), textBounds);
            // Places the top message's strip one text height plus 30 pixels down, below
            // bottomText's strip. For text 14 pixels tall this strip spans 41 to 61, while
            // bottomText's spans 17 to 37.
            int yPos = yOffset + textBounds.height() + yOffset / 2;
            paint.setColor(Color.RED);
            paint.setAlpha(150);
            canvas.drawRect(
                    0.0f,
                    yPos - 3,
                    canvas.getWidth(),
                    yPos + textBounds.height() + 3,
                    paint
            );
            paint.setColor(Color.WHITE);
            float x = topScrollX;
            float y = yPos + textBounds.height() - paint.descent();
            canvas.drawText(topText, x, y, paint);
            topScrollX -= 2.0f;
            // A message 300 pixels wide that starts at 160 is cleared on the 231st call, when x
            // first drops below -300.
            if (topScrollX < -paint.measureText(topText)) {
                topText = "";
                topScrollX = 160.0f;
            }
        }
        if (bottomText.length() > 0) {
            paint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);
            paint.setColor(Color.BLACK);
            paint.setAlpha(150);
            canvas.drawRect(
                    0.0f,
                    17.0f,
                    canvas.getWidth(),
                    yOffset + textBounds.height() + 3,
                    paint
            );
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
            float x = bottomScrollX;
            float y = yOffset + textBounds.height() - paint.descent();
            canvas.drawText(bottomText, x, y, paint);
            bottomScrollX -= 2.0f;
            if (bottomScrollX < -paint.measureText(bottomText)) {
                bottomText = "";
                bottomScrollX = 160.0f;
            }
        }
    }

    public static synchronized void setTopMessage(String message) {
        Paint paint = textPaint;
        paint.setAntiAlias(true);
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // Newlines and carriage returns become spaces because drawText draws one line; message
        // must be non-null.
        topText = message.replace('\n', ' ').replace('\r', ' ');
        topScrollX = 160.0f;
    }

    public static synchronized void setBottomMessage(String message) {
        Paint paint = textPaint;
        paint.setAntiAlias(true);
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        bottomText = message.replace('\n', ' ').replace('\r', ' ');
        bottomScrollX = 160.0f;
    }
}
