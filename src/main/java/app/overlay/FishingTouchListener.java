package app.overlay;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.game.mrr.Location;

/**
 * The only input of the fishing screen. Pressing the button (menuHit, back-buffer coordinates)
 * holds it; a release goes to FishingThread.onTouch. Before that, a tap on the info badge opens
 * the next server dialog, on the mail icon (drawn over the menu icon) the chat, on the menu icon
 * the menu, and in state 1 a tap on the water moves the aim.
 */
public final class FishingTouchListener implements View.OnTouchListener {
    public final Location location;

    public FishingTouchListener(Location location) {
        this.location = location;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FishingThread thread = this.location.fishingThread;
        if (thread == null) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int bufferX;
        int bufferY;
        synchronized (thread) {
            bufferX = (int) (x * thread.scaleX);
            bufferY = (int) ((y - thread.waterTop) * thread.graphFrame.height() / thread.bgRect.height());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (thread) {
                    if (thread.menuHit.contains(bufferX, bufferY)) {
                        thread.touchState = 1;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean badge;
                synchronized (BouncingBadge.class) {
                    badge = near(x, y, BouncingBadge.iconX, BouncingBadge.iconY, BouncingBadge.icon);
                }
                if (badge) {
                    this.location.dialogManager.showNextAltDialog();
                    return true;
                }
                boolean mail;
                synchronized (SpinningIndicator.class) {
                    mail = near(x, y, SpinningIndicator.iconX, SpinningIndicator.iconY, SpinningIndicator.icon);
                }
                if (mail && this.location.actionMenu != null) {
                    this.location.actionMenu.listener.onItemSelected(203, null);
                    return true;
                }
                if (this.location.actionMenu != null && thread.menuButton.image != null && thread.menuButton.hitTest(x, y)) {
                    this.location.actionMenu.show(this.location.canvasView);
                    return true;
                }
                synchronized (thread) {
                    // прицел: только до заброса и только по воде
                    if (thread.state == 1 && thread.waterRect.contains(bufferX, bufferY)) {
                        thread.cursorX = bufferX;
                        thread.cursorY = bufferY;
                    }
                }
                thread.onTouch(event.getX(), event.getY(), event.getEventTime() - event.getDownTime());
                return true;
            case MotionEvent.ACTION_CANCEL:
                synchronized (thread) {
                    thread.touchState = 0;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * True for a point on an icon drawn centred on (cx, cy), with 10 px to spare.
     */
    private static boolean near(int x, int y, int cx, int cy, Bitmap icon) {
        return icon != null && Math.abs(x - cx) <= icon.getWidth() / 2 + 10 && Math.abs(y - cy) <= icon.getHeight() / 2 + 10;
    }
}
