package com.game.mrr;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.core.AppContext;
import app.events.MessageTask;

/**
 * FCM-сервис приложения: запрашивает токен и сохраняет в {@link #token}
 * токен, которым завершится задача запроса.
 */
public class FireBase extends FirebaseMessagingService {

    /**
     * This stays empty until onNewToken() runs. onNewToken() does not wait for the task to finish,
     * so the value is set when the request's task completes with the token.
     */
    public static String token = "";

    @Override
    public final void onNewToken() {
        FirebaseMessaging firebaseMessaging;
        synchronized (FirebaseMessaging.class) {
            // getInstance is read under the FirebaseMessaging class lock.
            firebaseMessaging = FirebaseMessaging.getInstance(AppContext.getInstance());
        }
        TaskCompletionSource source = new TaskCompletionSource<>();
        MessageTask task = new MessageTask(13, firebaseMessaging, source);
        firebaseMessaging.executor.execute(task);
        source.getTask().addOnSuccessListener(result -> FireBase.token = (String) result);
    }
}
