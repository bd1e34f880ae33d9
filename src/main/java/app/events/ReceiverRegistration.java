package app.events;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.k1_2;
import androidx.fragment.app.l1_2;

import signal.CancelSignal;
import support.ViewCompatUtils;

import java.util.Set;

/**
 * The fields change meaning with the constructor. With an operation and a signal, receiver holds
 * the operation and host the signal. With a WindowDelegate, host is the delegate and receiver is
 * created lazily in register. Each method casts to the types of one of these layouts.
 */
public abstract class ReceiverRegistration {

    public final Object host;
    public Object receiver;

    public ReceiverRegistration(l1_2 operation, CancelSignal signal) {
        this.receiver = operation;
        this.host = signal;
    }

    public ReceiverRegistration(WindowDelegate delegate) {
        this.host = delegate;
    }

    public abstract void applyChange();

    public abstract IntentFilter createFilter();

    public abstract int getTransitionType();

    /**
     * IllegalArgumentException from an unregistered receiver is swallowed, so calling this twice,
     * or before register, is harmless.
     */
    public final void unregister() {
        if (((BroadcastReceiver) this.receiver) != null) {
            try {
                ((WindowDelegate) this.host).context.unregisterReceiver((BroadcastReceiver) this.receiver);
            } catch (IllegalArgumentException unused) {
            }
            this.receiver = null;
        }
    }

    public final void removeSignal() {
        l1_2 operation = (l1_2) this.receiver;
        CancelSignal signal = (CancelSignal) this.host;
        Set set = operation.e;
        // b() runs only when this removal empties the set; removing a signal that is absent does
        // nothing.
        if (set.remove(signal) && set.isEmpty()) {
            operation.b();
        }
    }

    /**
     * Returns true when both states are equal, or when neither of them is VISIBLE.
     */
    public final boolean isVisibleChange() {
        View view = ((l1_2) this.receiver).c.G;
        k1_2 fragmentViewVisibility = ViewCompatUtils.stateOf(view);
        k1_2 lifecycleImpact = ((l1_2) this.receiver).a;
        if (fragmentViewVisibility == lifecycleImpact) {
            return true;
        }
        k1_2 visible = k1_2.VISIBLE;
        return (fragmentViewVisibility == visible || lifecycleImpact == visible) ? false : true;
    }

    /**
     * Unregistering first prevents double registration on repeated calls. A null or action-less
     * filter leaves the receiver unregistered.
     */
    public final void register() {
        unregister();
        IntentFilter intentFilterB = createFilter();
        if (intentFilterB == null || intentFilterB.countActions() == 0) {
            return;
        }
        if (((BroadcastReceiver) this.receiver) == null) {
            this.receiver = new ViewRefreshReceiver(this, 0);
        }
        ((WindowDelegate) this.host).context.registerReceiver((BroadcastReceiver) this.receiver, intentFilterB);
    }
}
