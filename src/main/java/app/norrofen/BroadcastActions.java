package app.norrofen;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public abstract class BroadcastActions {

    public static final String sessionToken;
    public static final String stateAction;
    public static final String closeAction;
    public static final String dataAction;
    public static final String resultAction;

    static {
        // Action names are fresh random UUIDs per process, so only receivers in this process run
        // can match them.
        sessionToken = UUID.randomUUID().toString();
        UUID.randomUUID().toString();
        stateAction = UUID.randomUUID().toString();
        closeAction = UUID.randomUUID().toString();
        dataAction = UUID.randomUUID().toString();
        resultAction = UUID.randomUUID().toString();
        UUID.randomUUID().toString();
    }

    public static void sendCloseBroadcast(Context context, String reason) {
        // Asks the socket service to close (SocketReceiver 1); the extra key is the action string.
        Intent intent = new Intent(closeAction);
        intent.putExtra(closeAction, reason);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendSessionBroadcast(Context context, String command) {
        Intent intent = new Intent(sessionToken);
        intent.putExtra(sessionToken, command);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
