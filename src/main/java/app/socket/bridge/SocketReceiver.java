/*
 * BroadcastReceiver bound to one SocketClient, with mode picking its job. Mode 0 reads the
 * sessionToken extra and queues it on the client's message queue through pending and submitTask.
 * Any other mode disconnects the client, using the closeAction extra as the reason. The 20-second
 * check on an "l" message reads lastSendTime, which MessageSender.broadcastIncoming refreshes.
 */
package app.socket.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.mrr.util.connections.SocketClient;

import app.callbacks.ErrorHandler;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.norrofen.AsyncRunner;

public final class SocketReceiver extends BroadcastReceiver {
    public final SocketClient client;
    public final int mode;

    public SocketReceiver(SocketClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: onSessionCommand(context, intent); break;
            default: onCloseRequest(context, intent); break;
        }
    }

    private void onSessionCommand(Context context, Intent intent) {
        // The non-short-circuit & evaluates both sides, so client.connection is read even when the
        // extras are missing. Both sides must hold before anything is queued.
        if ((intent.getExtras() != null && intent.getExtras().getString(BroadcastActions.sessionToken) != null) & client.connection != null) {

            String message = intent.getExtras().getString(BroadcastActions.sessionToken);

            if (client.closed) return;

            // Only the exact one-character "l" is age-checked. For example, 25000 ms since
            // lastSendTime disconnects the client, while 15000 ms queues the message as usual.
            if (message.length() == 1 && message.equals("l")) {
                if (System.currentTimeMillis() - client.lastSendTime > 20000)
                    client.disconnect("Сервер не отвечает");
                else
                    addMessage(message);
            } else
                addMessage(message);

        }
    }

    // Queues the message and lets the queue process it; failures go to the queue's error handler
    private void addMessage(String message) {
        AsyncRunner queue = client.messageQueue;
        try {
            queue.pending.add(message);
            queue.submitTask();
        } catch (Exception e) {
            ErrorHandler handler = queue.errorListener;
            if (handler != null) {
                try {
                    // Errors thrown by the handler itself are printed rather than propagated, so
                    // onReceive never throws from a queue failure.
                    handler.handle(e);
                } catch (Exception handlerError) {
                    handlerError.printStackTrace();
                }
            }
        }
    }

    private void onCloseRequest(Context context, Intent intent) {
        String reason = "";
        if ((intent.getExtras() != null && intent.getExtras().getString(BroadcastActions.closeAction) != null)) {
            AppLog.logDebug("CLOSE RECEIVER", intent.getExtras().getString(BroadcastActions.closeAction));

            reason = intent.getExtras().getString(BroadcastActions.closeAction);
        }

        // The client is disconnected whether or not the closeAction extra was present; without it
        // the reason stays the empty string.
        client.disconnect(reason);
    }
}
