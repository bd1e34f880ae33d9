/*
 * Callback that acts for a Location. onAction releases BouncingBadge in every mode except 0.
 * onAnswer sends a session broadcast through the location's active activity, with text that
 * depends on mode.
 */
package app.bag.ui;

import app.callback.ActionCallback;
import app.callback.ActionListener;
import app.norrofen.BroadcastActions;
import app.overlay.BouncingBadge;

import com.game.mrr.Location;

public final class LocationActions implements ActionCallback, ActionListener {

    public final int mode;
    public final Location location;

    public LocationActions(Location location, int mode) {
        this.mode = mode;
        this.location = location;
    }

    @Override
    public void onAction() {
        int which = this.mode;
        if (which == 0) {
            location.getClass();
            return;
        }
        location.getClass();
        BouncingBadge.release();
    }

    /**
     * Prefix and flag follow mode: 0 sends pa/<chatId>/1, 1 and 2 send pa/<chatId>/0, 3 sends
     * dpa/<chatId>/1, and any other value sends dpa/<chatId>/0. For example, chatId "42" in mode 3
     * gives "dpa/42/1".
     */
    public void onAnswer(String chatId) {
        int which = this.mode;
        if (which == 0) {
            BroadcastActions.sendSessionBroadcast(
                location.activeActivity, new StringBuilder().append("pa/").append(chatId.toString()).append("/1").toString());
        } else if (which == 1) {
            BroadcastActions.sendSessionBroadcast(
                location.activeActivity, new StringBuilder().append("pa/").append(chatId.toString()).append("/0").toString());
        } else if (which == 2) {
            BroadcastActions.sendSessionBroadcast(
                location.activeActivity, new StringBuilder().append("pa/").append(chatId.toString()).append("/0").toString());
        } else if (which != 3) {
            BroadcastActions.sendSessionBroadcast(
                location.activeActivity, new StringBuilder().append("dpa/").append(chatId.toString()).append("/0").toString());
        } else {
            BroadcastActions.sendSessionBroadcast(
                location.activeActivity, new StringBuilder().append("dpa/").append(chatId.toString()).append("/1").toString());
        }
    }
}
