/*
 * Runnable that broadcasts a message string to receivers inside the client's own app package. run
 * picks a branch by mode, and each branch builds an intent with the stateAction action, stores the
 * message under the stateAction extra key and sends it through the client's context.
 */
package app.socket.bridge;

import android.content.Intent;

import com.game.mrr.util.connections.SocketClient;

import app.norrofen.BroadcastActions;

public final class BroadcastTask implements Runnable {
    public final int mode;
    public final SocketClient client;
    public final String message;

    public BroadcastTask(SocketClient client, String message, int mode) {
        this.mode = mode;
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        // Mode 0 takes the data branch; any other value, including negatives, takes the control
        // branch.
        switch (mode) {
            case 0: run_DataBridge(); break;
            default: run_ControlBridge(); break;
        }
    }

    private void run_DataBridge() {
        Intent action = new Intent(BroadcastActions.stateAction);
        // Setting the package keeps the broadcast from being delivered outside the client's own
        // app.
        action.setPackage(client.context.getPackageName());
        action.putExtra(BroadcastActions.stateAction, message);
        client.context.sendBroadcast(action);
    }

    private void run_ControlBridge() {
        Intent action = new Intent(BroadcastActions.stateAction);
        action.setPackage(client.context.getPackageName());
        action.putExtra(BroadcastActions.stateAction, message);
        client.context.sendBroadcast(action);
    }
}
