/*
 * Joins TelephonyCallback with its CallStateListener interface, so one subclass object can be
 * registered for call-state changes.
 */
package app.bag.ui;

import android.telephony.TelephonyCallback;

public abstract class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
}
