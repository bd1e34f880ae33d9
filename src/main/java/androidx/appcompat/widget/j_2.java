package androidx.appcompat.widget;

import app.bag.ui.BaseGameActivity;
import app.bag.ui.MessageHelper;
import app.norrofen.AppLog;
import app.ui.NotificationManager2;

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
                    owner.onServerMessage(parts[0], parts, data);
                    // Pushes that open windows are handled once, by the screen notifications use.
                    if (owner == NotificationManager2.context) {
                        NotificationManager2.onServerPush(parts);
                    }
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
