/*
 * Steps the fishing thread's maximum depth by 5 and shows the result. Mode 0 raises it, capped at
 * 1000, and any other mode lowers it, floored at 10. The new depth and a false saved flag are
 * written together while holding the FishingThread's lock. ActionTask posts this task to the
 * Location handler on each repeat tick.
 */
package app.bag.ui;

import android.widget.TextView;

import app.overlay.FishingThread;
import com.game.mrr.Location;

public final class ValueAdjustTask implements Runnable {
    public final int mode;
    public final Location location;
    public final TextView view;

    public ValueAdjustTask(Location location, TextView view, int mode) {
        this.mode = mode;
        this.location = location;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Worked example: 997 + 5 = 1002, which is capped to 1000, and 1000 stays at 1000.
                int depth = this.location.fishingThread.getMaxDepth() + 5;
                if (depth >= 1000) {
                    depth = 1000;
                }
                FishingThread fishing = this.location.fishingThread;
                synchronized (fishing) {
                    fishing.maxDepth = depth;
                    // saved is cleared in the same locked block as the depth, so no other code
                    // synchronized on the thread sees one changed without the other.
                    fishing.saved = false;
                }
                // In this branch any exception from setText is swallowed.
                try {
                    this.view.setText(String.valueOf(this.location.fishingThread.getMaxDepth()));
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // Worked example: 13 − 5 = 8, which is raised to 10, and 15 − 5 = 10 is kept.
                int depth2 = this.location.fishingThread.getMaxDepth() - 5;
                if (depth2 <= 10) {
                    depth2 = 10;
                }
                FishingThread fishing2 = this.location.fishingThread;
                synchronized (fishing2) {
                    fishing2.maxDepth = depth2;
                    fishing2.saved = false;
                }
                // The text is read back through getMaxDepth rather than taken from depth2.
                this.view.setText(String.valueOf(this.location.fishingThread.getMaxDepth()));
                return;
        }
    }
}
