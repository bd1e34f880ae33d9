package androidx.activity;

import app.bag.ui.MessageHolder;
import app.ui.AppDialog;
import app.ui.NotificationManager2;
import com.game.mrr.Location;

/**
 * Posted by MessageHolder on the location's handler with its holder in b. Code 8 shows the hint as
 * a toast; code 9 shows the message as the location's dialog, which the next update dismisses.
 */
public final class k_2 implements Runnable {
    public final int a;
    public final Object b;

    public k_2(Object b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        MessageHolder holder = (MessageHolder) this.b;
        Location location = holder.location;
        if (location.isFinishing()) {
            return;
        }
        if (this.a == 8) {
            NotificationManager2.showToast(location, holder.text);
            return;
        }
        if (location.dialog != null) {
            location.dialog.dismiss();
        }
        location.dialog = AppDialog.showMessage(location, "Ждите", holder.text);
    }
}
