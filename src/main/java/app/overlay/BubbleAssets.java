/*
 * Holds shared static state: a bubble list, a satiety level starting at 20, bounds and two
 * bitmaps. count reads the list size under the class lock.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class BubbleAssets {
    public static List bubbles = new ArrayList();
    public static float satietyLevel = 20.0f;
    public static final RectF bounds = new RectF();
    public static Bitmap satietyFill = null;
    public static Bitmap satietyBackground = null;

    public static synchronized int count() {
        return bubbles.size();
    }
}
