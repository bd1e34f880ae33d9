package app.socket.contract;

import android.content.Context;

/**
 * Both methods return an int; sendFlagged adds a SystemMessages flag.
 */
public interface ActionHandler {
    int send(Context ctx,String input);
    int sendFlagged(Context ctx, String input, boolean systemMessages);
}
