/*
 * Sends a message in one of two ways, chosen by mode: as a length-prefixed frame on the client's
 * output stream (mode 0), or as an in-package data broadcast that also stamps the client's
 * lastSendTime (any other mode). It also acts as an ErrorHandler, where the mode decides whether
 * the incoming object is sent as a String or printed as an Exception.
 */
package app.socket.bridge;

import android.content.Intent;

import com.game.mrr.util.connections.SocketClient;

import app.callbacks.ErrorHandler;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.util.Checks;

public final class MessageSender implements ErrorHandler {
    public final int mode;
    public final SocketClient client;

    public MessageSender(SocketClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    public void send(String message) {
        switch (mode) {
            case 0: writeFrame(message); break;
            default: broadcastIncoming(message); break;
        }
    }

    @Override
    public void handle(Object o) {
        switch (mode) {
            // Mode 0 writes a frame; mode 2 also calls send, but that routes to broadcastIncoming.
            // A non-String object here throws ClassCastException.
            case 0: send((String) o); break;
            case 1: ((Exception) o).printStackTrace(); break;
            case 2: send((String) o); break;
            default: ((Exception) o).printStackTrace(); break;
        }
    }

    private void writeFrame(String message) {
        try {
            // A closed client drops the message without writing anything.
            if (client.closed) return;
                AppLog.logDebug("SEND", message);
                byte[] payload = Checks.encode(client.encodingKey, message).getBytes("UTF-8");
                // 4-byte little-endian length prefix
                int length = payload.length;
                // For a 300-byte payload (0x12C) the header is 0x2C, 0x01, 0x00, 0x00, with the
                // lowest byte first.
                byte[] header = new byte[4];
                for (int i = 0; i < 4; i++)
                    header[i] = (byte) (length >> i * 8 & 0xff);
                client.outputStream.write(header);
                // Отправка
                client.outputStream.write(payload);
                // Очистка потока
                client.outputStream.flush();
        } catch (Exception e) { throw rethrow(e); }
    }

    private void broadcastIncoming(String message) {
        // SocketReceiver compares this timestamp with the current time when an "l" message
        // arrives, so every broadcast here postpones its 20-second disconnect.
        client.lastSendTime = System.currentTimeMillis();
        Intent action = new Intent(BroadcastActions.dataAction);
        action.setPackage(client.context.getPackageName());
        action.putExtra(BroadcastActions.dataAction, message);
        client.context.sendBroadcast(action);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so checked exceptions escape
        // without a throws clause. The RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
