package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.core.AppContext;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Pushes reach the app through the messaging stand-in as the system would deliver them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The system hands every message and new token to the one service that the messaging action resolves to. */
    private static void deliver(Intent push) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String service = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), push).create().startCommand(0, 1);
    }

    private static Intent push() {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234")
                .putExtra("google.message_id", "m1").putExtra("gcm.n.e", "1").putExtra("message_type", "x")
                .putExtra("collapse_key", "k").putExtra("event", "турнир").putExtra("count", 3);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushWithANotificationIsShownAndItsOwnDataLogged() throws Exception {
        deliver(push().putExtra("gcm.notification.title", "Турнир")
                .putExtra("gcm.notification.body", "Начало в 12:00"));
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Турнир", shadowOf(shown).getContentTitle().toString());
        assertEquals("Начало в 12:00", shadowOf(shown).getContentText().toString());
        assertEquals("Data Payload: {event=турнир}", ShadowLog.getLogsForTag("FirebaseMsgService").get(0).msg);
    }

    @Test
    public void dataOnlyPushShowsNothing() throws Exception {
        Intent push = push();
        push.removeExtra("gcm.n.e");
        deliver(push);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseMsgService").isEmpty());
    }

    @Test
    public void tokenRequestStoresTheToken() throws Exception {
        FireBase.token = "";
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN"));
        String token = FirebaseMessaging.getInstance(AppContext.getInstance()).blockingGetToken();
        Game.await("token", () -> token.equals(FireBase.token));
    }
}
