package app.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bag.ui.BaseGameActivity;

/**
 * Message 101 arrives when a wait dialog has waited too long for the server: the dialog goes and
 * the screen hears of the timeout.
 */
public final class TimeoutHandler extends Handler {
    public final BaseGameActivity activity;
    public final int kind;

    public TimeoutHandler(BaseGameActivity activity, int kind) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            activity.releaseResources();
            activity.onReconnected();
        }
    }
}
