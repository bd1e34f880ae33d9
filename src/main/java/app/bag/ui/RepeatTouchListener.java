/*
 * Turns press-and-hold into repeated actions. In modes 0 and 1, a press plays the click sound,
 * cancels the location's repeatTimer and starts a new daemon Timer. That timer runs an ActionTask
 * of the same mode after 500 ms and then every 80 ms, and releasing or cancelling the touch stops
 * it. Because the timer lives on the Location, one held button replaces any repeat started by
 * another. Any other mode dismisses target as a Dialog. onTouch returns false in every branch, so
 * the view still handles the event and a tap also fires its click listener.
 */
package app.bag.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.game.mrr.Location;

import java.util.Timer;

public final class RepeatTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Location location;
    /**
     * In modes 0 and 1 this is the TextView that ActionTask casts it to. In any other mode it is
     * the Dialog to dismiss.
     */
    public final KeyEvent.Callback target;

    public RepeatTouchListener(Location location, KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.location = location;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (GameSettings.soundEnabled) {
                        this.location.appState.clickSound.play();
                    }
                    try {
                        // Errors from cancelling the old timer are ignored, so the press still
                        // starts a new one.
                        this.location.repeatTimer.cancel();
                    } catch (Exception e) {
                    }
                    // A cancelled Timer can't schedule again, so each press creates a fresh one.
                    // Holding for 1 s fires at 500, 580, 660, 740, 820, 900 and 980 ms, which is 7
                    // steps, or 35 in depth.
                    this.location.repeatTimer = new Timer(true);
                    this.location.repeatTimer.schedule(new ActionTask(this, 0), 500L, 80L);
                    return false;
                }
                // ACTION_UP (1) and ACTION_CANCEL (3) stop the repeat here.
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                // Any other action, such as a move, leaves the repeat running.
                try {
                    this.location.repeatTimer.cancel();
                } catch (Exception e) {
                }
                return false;
            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (GameSettings.soundEnabled) {
                        this.location.appState.clickSound.play();
                    }
                    try {
                        this.location.repeatTimer.cancel();
                    } catch (Exception e) {
                    }
                    this.location.repeatTimer = new Timer(true);
                    this.location.repeatTimer.schedule(new ActionTask(this, 1), 500L, 80L);
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                try {
                    this.location.repeatTimer.cancel();
                } catch (Exception e) {
                }
                return false;
            // Any touch action, not only a press, dismisses the dialog.
            default:
                ((Dialog) this.target).dismiss();
                return false;
        }
    }
}
