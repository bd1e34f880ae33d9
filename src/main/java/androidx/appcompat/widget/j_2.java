package androidx.appcompat.widget;

import app.bag.ui.BaseGameActivity;
import app.bag.ui.MessageHelper;
import app.norrofen.AppLog;
import app.ui.NotificationManager2;

import com.game.mrr.Auth;

/**
 * The program's runnables under one name: code 4 hands a server message to a screen (posted by
 * PushReceiver on the UI thread), code 5 drains a message queue (submitted by AsyncRunner).
 */
public final class j_2 implements Runnable {
    public final int code;
    public final Object a;
    public final Object b;

    public j_2(int code, Object a, Object b) {
        this.code = code;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (code) {
            case 4:
                // "cmd/field/..." reaches the screen as (cmd, all fields, the whole text).
                BaseGameActivity owner = (BaseGameActivity) a;
                String data = (String) b;
                try {
                    String[] parts = data.split("/");
                    // Every screen alive gets each reply; Auth, under all others from the login on,
                    // handles the pushes that open windows once, and first (it registered first),
                    // so an open gifts page drops the new-gift window at once.
                    if (owner instanceof Auth) {
                        NotificationManager2.onServerPush(parts);
                    }
                    owner.onServerMessage(parts[0], parts, data);
                } catch (Exception e) {
                    AppLog.logError(e, owner.getClass().getSimpleName(), data);
                }
                return;
            default:
                ((MessageHelper) b).run();
                return;
        }
    }
}
