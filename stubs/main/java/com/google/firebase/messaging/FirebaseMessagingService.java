// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging is not
// served by any registry here), with only what FireBase and FireBaseNotificaton use.
// A push arrives as an Intent with action "com.google.firebase.MESSAGING_EVENT" whose extras are
// the message: its data keys plus, for a notification, "gcm.notification.title",
// "gcm.notification.body" (or the short "gcm.n." forms). It reaches
// onMessageReceived(RemoteMessage). Action "com.google.firebase.messaging.NEW_TOKEN" reaches
// onNewToken().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.messaging.RemoteMessage;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken();
        } else if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken() {
    }
}
