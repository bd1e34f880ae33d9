package app.norrofen;

import app.socket.contract.FishingStore;
import app.callback.ActionListener;

import java.util.Timer;
import java.util.TimerTask;

public final class ReportTimerTask extends TimerTask {

    @Override
    public void run() {
        // An exception from the action is swallowed, so the timer is still cancelled.
        try {
            ActionListener onIdle = FishingStore.errorCallback;
            if (onIdle != null) {
                onIdle.onAction();
            }
        } catch (Exception e) {
        }
        Timer timer = FishingStore.timer;
        // Cancels and clears the shared timer, so the action runs at most once per timer.
        if (timer != null) {
            timer.cancel();
            FishingStore.timer = null;
        }
    }
}
