/*
 * Posts message 101 on every popup dismissal, so NotificationHandler closes the window and moves
 * on.
 */
package app.ui;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public final void onDismiss() {
        Notifications.handler.sendEmptyMessage(101);
    }
}
