/*
 * Receives broadcasts for a BaseGameActivity and acts by mode. Mode 0 takes a data string from the
 * extras and posts a DeliveryTask to the UI handler. Any other mode treats the broadcast as a
 * connection-state notice: it replaces visible notifications with its message and calls
 * onConnected.
 */
package app.bag.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.norrofen.BroadcastActions;
import app.ui.Notifications;

/** Приёмник широковещательных сообщений */
public final class PushReceiver extends BroadcastReceiver {
    /** Режим приёма сообщений */
    public final int mode;
    /** Владелец BroadcastReceiver */
    public final BaseGameActivity owner;

    public PushReceiver(BaseGameActivity activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
        case 0:
            final BaseBundle bundle = intent.getExtras();
            if (bundle != null && bundle.getString(BroadcastActions.dataAction) != null) {
                final String data = bundle.getString(BroadcastActions.dataAction);
                // A broadcast arriving after the owner is destroyed is dropped, so no work is
                // posted to the UI thread for a dead activity.
                if (owner.destroyed) {
                    return;
                }
                BaseGameActivity.uiHandler.post(new DeliveryTask(4, owner, data));
            }
            break;
        default:
            BaseBundle extras = intent.getExtras();
            if (extras != null && extras.getString(BroadcastActions.stateAction) != null) {
                String state;

                state = extras.getString(BroadcastActions.stateAction);
                // Notifications are dismissed even when the state string is empty. Only a
                // non-empty string produces a new toast, and onConnected runs in both cases.
                Notifications.dismissAll();
                if (!state.isEmpty()) {
                    Notifications.showToast(
                            owner.getApplicationContext(),
                            extras.getString(BroadcastActions.stateAction));
                }

                extras.getString(BroadcastActions.stateAction);
                owner.onConnected();
            }
            break;
        }
    }
}
