/*
 * Binder that carries only a SocketClient reference, so whoever receives the binder can reach that
 * client object directly.
 */
package app.socket.bridge;

import android.os.Binder;

import com.game.mrr.util.connections.SocketClient;

public final class ClientBinder extends Binder {
    public final SocketClient client;

    public ClientBinder(SocketClient client) {
        this.client = client;
    }
}
