package customtabs;

import android.os.IBinder;
import android.os.IInterface;

import androidx.browser.customtabs.CustomTabsService;

import java.util.NoSuchElementException;

/**
 * Drops the callback binder's entry from service.a when the client process dies.
 */
public final class SessionDeathRecipient implements IBinder.DeathRecipient {

    public final CustomTabsSessionRegistry service;

    public final CustomTabsSessionToken sessionToken;


    public SessionDeathRecipient(CustomTabsSessionRegistry registry, CustomTabsSessionToken sessionToken) {
        this.service = registry;
        this.sessionToken = sessionToken;
    }

    @Override
    public final void binderDied() {
        CustomTabsSessionRegistry registry = this.service;
        CustomTabsSessionToken sessionToken = this.sessionToken;
        CustomTabsService service = registry.service;
        service.getClass();
        try {
            // Same lock as registerSession, so a registration and its removal never interleave.
            synchronized (service.a) {
                IBinder binder;
                IInterface iInterface = sessionToken.callback;
                // A token created with only a pendingIntent has no binder, so there is nothing to
                // unlink.
                if (iInterface == null) {
                    binder = null;
                } else {
                    binder = iInterface.asBinder();
                }
                if (binder != null) {
                    // unlinkToDeath throws NoSuchElementException for a recipient that isn't
                    // linked; that case is caught below and ignored.
                    binder.unlinkToDeath((IBinder.DeathRecipient) service.a.getOrDefault(binder, null), 0);
                    service.a.remove(binder);
                }
            }
            return;
        }
        catch (NoSuchElementException noSuchElementException) {
            return;
        }
    }

}
