/*
 * Handles incoming FCM messages and inherits the token handling from FireBase. If a message has no
 * notification object but its bundle is recognised by MessageHelper as one, a notification is
 * built from that bundle. When a notification is present, the data map is filled if needed,
 * logged, and shown as a system notification with its title and body. Messages without a
 * notification do nothing.
 */
package com.game.mrr;

import android.os.Bundle;
import android.util.Log;

import app.bag.ui.MessageHelper;

import androidx.collection.ArrayMap;

import app.util.BitmapLoader;

import app.messaging.NotificationData;
import app.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

/**
 * Обработчик Firebase-push-уведомлений — наследник FireBase, единственный сервис для
 * com.google.firebase.MESSAGING_EVENT: получает и сообщения, и новый токен.
 * <p>
 * Если сообщение содержит уведомление, логирует его data-ключи и показывает
 * системное уведомление с заголовком и текстом.
 */
public class FireBaseNotificaton extends FireBase {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationData payload = remoteMessage.notification;
        Bundle data = remoteMessage.bundle;

        // Some messages carry their notification only as bundle keys. Building one here means both
        // kinds reach the same display code below.
        if ((payload == null) && MessageHelper.isNotification(data))
            remoteMessage.notification = new NotificationData(new MessageHelper(data));

        // Re-read so that a notification built on the line above is picked up as well.
        payload = remoteMessage.notification;

        if (payload != null) {
            StringBuilder stringBuilder = new StringBuilder("Data Payload: ");

            Map<String, String> map = remoteMessage.data;

            // The data map is built only once and stored back on remoteMessage, so any later
            // reader gets the filtered map.
            if (map == null) {
                // Собираем data-ключи, отбрасывая служебные
                ArrayMap arrayMap = new ArrayMap();
                Iterator keys = data.keySet().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = data.get(key);

                    if (value instanceof String) {
                        String valueString = (String) value;

                        // Only String values are kept. Keys starting with "google." or "gcm." and
                        // the keys from, message_type and collapse_key are dropped. Example: a
                        // bundle with the keys from, score and gcm.n.e keeps only score.
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
                            arrayMap.put(key, valueString);
                    }
                }

                remoteMessage.data = arrayMap;
                map = arrayMap;
            }

            stringBuilder.append(map.toString());
            // The data map is logged at error level under the tag FirebaseMsgService.
            Log.e("FirebaseMsgService", stringBuilder.toString());

            // Any exception while showing the notification is caught and only its message is
            // logged, so onMessageReceived returns normally.
            try {
                BitmapLoader.showNotification(this.getApplicationContext(), payload.title, payload.body);
            } catch (Exception exception) {
                Log.e("FirebaseMsgService", "Exception: " + exception.getMessage());
            }
        }
    }
}
