package app.bag.ui;

import app.ui.AppDialog;
import app.ui.Notifications;
import com.game.mrr.Location;

/**
 * Posted by MessageHolder on the location's handler with its holder. Code 8 shows the hint as
 * a toast; code 9 shows the message as the location's dialog, which the next update dismisses.
 */
public final class ShowMessageTask implements Runnable {
    public final int code;
    public final Object holder;

    public ShowMessageTask(Object holder, int code) {
        this.code = code;
        this.holder = holder;
    }

    @Override
    public final void run() {
        MessageHolder holder = (MessageHolder) this.holder;
        Location location = holder.location;
        if (location.isFinishing()) {
            return;
        }
        if (this.code == 8) {
            Notifications.showToast(location, holder.text);
            return;
        }
        if (location.dialog != null) {
            location.dialog.dismiss();
        }
        location.dialog = AppDialog.showMessage(location, "Ждите", holder.text);
    }
}
