package app.norrofen;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public abstract class BroadcastActions {

    public static final String sessionToken;
    public static final String stateAction;
    public static final String logAction;
    public static final String dataAction;
    public static final String resultAction;

    static {
        // Action names are fresh random UUIDs per process, so only receivers in this process run
        // can match them.
        sessionToken = UUID.randomUUID().toString();
        UUID.randomUUID().toString();
        stateAction = UUID.randomUUID().toString();
        logAction = UUID.randomUUID().toString();
        dataAction = UUID.randomUUID().toString();
        resultAction = UUID.randomUUID().toString();
        UUID.randomUUID().toString();
    }

    public static void sendLogBroadcast(Context context, String str) {
        // Sent under stateAction, not logAction; the extra key is the same string as the action.
        Intent intent = new Intent(stateAction);
        intent.putExtra(stateAction, str);
        context.sendBroadcast(intent);
    }

    public static void sendSessionBroadcast(Context context, String str) {
        Intent intent2 = new Intent(sessionToken);
        intent2.putExtra(sessionToken, str);
        context.sendBroadcast(intent2);
    }

}
