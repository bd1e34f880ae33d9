/*
 * Identifies a Custom Tabs session by a callback interface, a pending intent, or both. The
 * constructor refuses a token with neither. Equality and hashing prefer the pending intent and
 * fall back to the callback's binder, so two tokens match only when they carry the same kind of
 * identifier.
 */
package customtabs;


import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;

public final class CustomTabsSessionToken {


    public final IInterface callback;

    /**
     * Precondition: at least one argument is non-null, otherwise IllegalStateException.
     */
    public CustomTabsSessionToken(IInterface callback, PendingIntent pendingIntent) {
        if (callback == null) {
            if (pendingIntent == null) {
                throw new IllegalStateException("CustomTabsSessionToken must have either a session id or a callback (or both).");
            }
        }
        this.callback = callback;
        this.pendingIntent = pendingIntent;
    }

    public final IBinder getBinder() {
        IInterface callback = this.callback;
        if (callback == null) {
            throw new IllegalStateException("CustomTabSessionToken must have valid binder or pending session");
        }
        return callback.asBinder();
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof CustomTabsSessionToken)) {
            return false;
        }
        CustomTabsSessionToken other = (CustomTabsSessionToken)object;
        PendingIntent otherIntent = other.pendingIntent;
        // Tokens where only one side has a pending intent are never equal. When both lack one, the
        // constructor guarantees both callbacks are set, so getBinder does not throw here.
        if (!((this.pendingIntent == null) ^ (otherIntent == null))) {
            PendingIntent ownIntent = this.pendingIntent;
            if (ownIntent != null) {
                return ownIntent.equals(otherIntent);
            }
            return this.getBinder().equals(other.getBinder());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        PendingIntent pendingIntent = this.pendingIntent;
        if (pendingIntent != null) {
            return pendingIntent.hashCode();
        }
        return this.getBinder().hashCode();
    }

    public final PendingIntent pendingIntent;
}
