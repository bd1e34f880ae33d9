// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served
// by any registry here), with only what FireBase.onNewToken() and MessageTask use: one instance,
// the executor the token request runs on and the token. The token is a string made here once per
// process; nothing goes over the network.
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.core.AppContext;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final Executor executor = Executors.newSingleThreadExecutor();

    private String token;

    public static FirebaseMessaging getInstance(AppContext app) {
        synchronized (FirebaseMessaging.class) {
            if (instance == null) {
                instance = new FirebaseMessaging();
            }
            return instance;
        }
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
