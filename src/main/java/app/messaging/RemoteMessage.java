package app.messaging;

import android.os.Bundle;

import java.util.Map;

/**
 * One push message: bundle holds all its keys; notification and data are filled in by the
 * receiving service the first time it needs them.
 */
public final class RemoteMessage {
    public final Bundle bundle;
    public NotificationData notification;
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
