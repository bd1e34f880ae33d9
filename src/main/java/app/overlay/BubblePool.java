/*
 * Runs the bubble effect. spawnBubble reuses a pooled Bubble or makes one, resets it and adds it
 * to the active list. drawBubbles paints and ages every live bubble, then rebuilds the active list
 * from the survivors. Finished bubbles go back to the pool until it is full, so steady spawning
 * reuses objects. Both methods lock the class, which guards all three lists.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.bag.ui.GameSettings;
import app.heartbeat.ModeDispatcher;
import app.pool.ObjectPool;
import app.socket.contract.FishingStore;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BubblePool {
    public static final ArrayList active;
    public static final ObjectPool pool;
    public static final ArrayList recycled;

    static {
        active = new ArrayList<>();
        recycled = new ArrayList<>();
        pool = new ObjectPool(new ModeDispatcher(16));
    }

    public static synchronized void drawBubbles(Canvas canvas) {
        if (active.size() == 0) {
            return;
        }

        // Collects survivors in recycled and swaps them into active after the loop, so the list
        // being iterated is never changed mid-iteration.
        for (Iterator iterator = active.iterator(); iterator.hasNext(); ) {
            Bubble bubble = (Bubble) iterator.next();
            if (bubble != null && !(bubble.age > bubble.lifetime)) {
                recycled.add(bubble);
                int age = bubble.age;
                if (age > bubble.lifetime) {
                    continue;
                }
                // Draws a flattened ring as wide as the age and 2·(age/5) tall; at age 20 that is
                // 20 by 8 pixels.
                int halfWidth = age / 2;
                int halfHeight = age / 5;
                Paint paint = bubble.paint;
                paint.setAlpha(205 - (bubble.alphaStep * age));
                canvas.drawOval(new RectF(
                        bubble.x - halfWidth,
                        bubble.y - halfHeight,
                        bubble.x + halfWidth,
                        bubble.y + halfHeight
                ), paint);
                // Ages two steps per frame. A bubble with lifetime 30 is drawn at ages 6, 8, ...,
                // 30, then goes to the pool on the next call, when its age is 32.
                bubble.age = age + 2;
            } else {
                // Finished bubbles go back to the pool while it has room
                if (pool.items.size() < pool.capacity) {
                    pool.items.add(bubble);
                }
            }
        }
        active.clear();
        active.addAll(recycled);
        recycled.clear();
    }

    public static synchronized void spawnBubble(int x, int y) {
        if (!GameSettings.bubblesEnabled) {
            return;
        }
        Bubble bubble = pool.items.size() == 0
                ? new Bubble()
                : (Bubble) pool.items.remove(pool.items.size() - 1);
        bubble.x = x;
        bubble.y = y;
        // If nextFloat yields values in [0, 1), the lifetime lands between 30 and 59.
        bubble.lifetime =
                ((int) (FishingStore.random().nextFloat() * 30.0f))
                        + 30;
        Paint paint = bubble.paint;
        paint.setStrokeWidth((int) FishingStore.random().nextFloat() * 3 + 1);
        bubble.age = 6;
        bubble.alphaStep = 170 / bubble.lifetime;
        paint.setAlpha(175);
        active.add(bubble);
    }
}
