package app.bag.ui;

import app.norrofen.AppLog;
import app.ui.Notifications;

import com.game.mrr.Auth;

/**
 * The program's runnables under one name: code 4 hands a server message to a screen (posted by
 * PushReceiver on the UI thread), code 5 drains a message queue (submitted by AsyncRunner).
 */
public final class DeliveryTask implements Runnable {
    public final int code;
    public final Object target;
    public final Object payload;

    public DeliveryTask(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (code) {
            case 4:
                // "cmd/field/..." reaches the screen as (cmd, all fields, the whole text).
                BaseGameActivity owner = (BaseGameActivity) target;
                String data = (String) payload;
                try {
                    String[] parts = data.split("/");
                    // Every screen alive gets each reply; Auth, under all others from the login on,
                    // handles the pushes that open windows once, and first (it registered first),
                    // so an open gifts page drops the new-gift window at once.
                    if (owner instanceof Auth) {
                        Notifications.onServerPush(parts);
                    }
                    owner.onServerMessage(parts[0], parts, data);
                } catch (Exception e) {
                    AppLog.logError(e, owner.getClass().getSimpleName(), data);
                }
                return;
            default:
                ((MessageHelper) payload).run();
                return;
        }
    }
}
