package app.socket.contract;

import android.content.Context;

/**
 * The local and the remote version of a module; the remote one may be asked with a staging flag.
 */
public interface ActionHandler {
    int getLocalVersion(Context ctx,String moduleId);
    int getRemoteVersion(Context ctx, String moduleId, boolean forceStaging);
}
