/*
 * Carries a message to the UI. setMessage stores the text, clears the listener and posts a
 * ShowMessageTask to the location's handler. Mode 0 posts it with 8 and any other mode posts it
 * with 9. The task is given this holder rather than a copy, so it reads text when it runs. If two
 * calls land before the first post runs, both tasks see the second text.
 */
package app.bag.ui;

import app.callback.ActionListener;
import com.game.mrr.Location;

public final class MessageHolder {
    public String text;
    public ActionListener listener;
    public int mode;
    public final Location location;

    /**
     * mode is not final and picks which ShowMessageTask variant setMessage posts.
     */
    public MessageHolder(Location location, int mode) {
        this.mode = mode;
        this.location = location;
    }

    // any type other than 1 falls back to mode 0
    public MessageHolder(Location location, int type, int dummy) {
        this(location, type != 1 ? 0 : 1);
    }

    public final void setMessage(String message) {
        switch (this.mode) {
            case 0:
                this.text = message;
                // The listener is cleared on every call, so a listener set earlier does not carry
                // over to a new message.
                this.listener = null;
                this.location.mHandler.post(new ShowMessageTask(this, 8));
                return;
            default:
                this.text = message;
                this.listener = null;
                this.location.mHandler.post(new ShowMessageTask(this, 9));
                return;
        }
    }

    /**
     * Both branches forward to setMessage unchanged.
     */
    public final void display(String message) {
        switch (this.mode) {
            case 0:
                setMessage(message);
                return;
            default:
                setMessage(message);
                return;
        }
    }
}
