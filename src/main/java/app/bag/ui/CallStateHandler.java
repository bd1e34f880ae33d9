/*
 * Stops and resets the location's fishing thread on every call-state change, whatever the state
 * value is, including a return to idle.
 */
package app.bag.ui;

import com.game.mrr.Location;

public final class CallStateHandler extends CallStateCallback {
    public final Location location;

    public CallStateHandler(Location location) {
        this.location = location;
    }

    @Override
    public final void onCallStateChanged(int state) {
        this.location.fishingThread.stopAndReset();
    }
}
