package app.norrofen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.bag.ui.LocationActionHandler;
import app.refresh.RefreshListener;

public final class CallStateListener extends PhoneStateListener {

    public final RefreshListener listener;

    public CallStateListener(LocationActionHandler handler) {
        this.listener = handler;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Only the ringing state triggers the callback; other states only reach the
            // superclass.
            try {
                RefreshListener onCall = this.listener;
                if (onCall != null) {
                    onCall.onRefresh();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                AppLog.logError(exception, CallStateListener.class.getSimpleName(), "ON_CALL");
            }
        }

        super.onCallStateChanged(state, incomingNumber);
    }
}
