package customtabs;

import aidl.ServiceStub;
import aidl.SessionCallback;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.browser.customtabs.CustomTabsService;

public final class CustomTabsSessionRegistry extends ServiceStub {

    /**
     * Links a death recipient to the callback binder and records it, both under service.a's lock.
     */
    public final boolean registerSession(SessionCallback callback, PendingIntent pendingIntent) {
        CustomTabsSessionToken sessionToken = new CustomTabsSessionToken(callback, pendingIntent);
        try {
            SessionDeathRecipient deathRecipient = new SessionDeathRecipient(this, sessionToken);
            synchronized (service.a) {
                // Throws RemoteException if the client already died. Nothing is recorded then, and
                // the method returns false.
                callback.asBinder().linkToDeath(deathRecipient, 0);
                service.a.put(callback.asBinder(), deathRecipient);
            }
            return service.c();
        } catch (RemoteException e) {
            return false;
        }
    }

    public final CustomTabsService service;

    public CustomTabsSessionRegistry(CustomTabsService service) {
        this.service = service;
    }

    /**
     * Reads the session id and removes it from the caller's bundle. A null bundle gives null.
     */
    public static PendingIntent extractSessionId(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        PendingIntent pendingIntent = (PendingIntent) bundle.getParcelable("android.support.customtabs.extra.SESSION_ID");
        bundle.remove("android.support.customtabs.extra.SESSION_ID");
        return pendingIntent;
    }


}
