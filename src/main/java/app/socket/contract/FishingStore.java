package app.socket.contract;

import app.callback.ActionListener;
import app.norrofen.ReportTimerTask;

import java.util.Random;
import java.util.Timer;

/**
 * Shared fishing state: the random source of the bubbles, and the timer started when a fish is
 * hooked. If the fish is not landed before it fires, errorCallback is told the fish came off.
 */
public final class FishingStore {
    public static Timer timer;
    public static ActionListener errorCallback;
    private static final Random shared = new Random();

    public static Random random() {
        return shared;
    }

    /**
     * A better hook holds the fish longer: 20 s, plus 2 s per hook point, plus up to 5 s by chance.
     * Steady reeling lands a fish in a few seconds.
     */
    public static synchronized void startBite(int hookId, int pull, Random random) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timer.schedule(new ReportTimerTask(), 20000L + hookId * 2000L + random.nextInt(5000));
    }
}
