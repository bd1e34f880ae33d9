/*
 * Runs notification timing on the handler's thread, driven by three message codes posted to
 * Notifications.handler. 101 closes the current popup window and shows the next queued one, 102
 * closes the current toast and shows the next queued toast, and 103 shows an entry of repeatQueue.
 * Each 101 also replaces any pending 103 with a new one two minutes (120000 ms) later while
 * repeatQueue has entries.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import app.norrofen.AppLog;
import app.toast.BaseToast;

public final class NotificationHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 101:
         if (Notifications.popup != null) {
            // closed here: its PopupDismissListener would post another 101 and close the
            // window shown next
            Notifications.popup.setOnDismissListener(null);
            Notifications.popup.dismiss();
            Notifications.popup = null;
         }

         AppLog.logDebug("GAMENOTIFICATION", "CLOSE WINDOW");
         // Removing pending 103s first means each close restarts the two-minute wait instead of
         // adding another timer.
         if (Notifications.handler.hasMessages(103)) {
            Notifications.handler.removeMessages(103);
         }

         if (!Notifications.repeatQueue.isEmpty()) {
            Notifications.handler.sendEmptyMessageDelayed(103, 120000L);
            AppLog.logDebug("GAMENOTIFICATION", "SCHEDULED PERIODIC DIALOG. COUNT:" + String.valueOf(Notifications.repeatQueue.size()));
         }

         if (!Notifications.windowQueue.isEmpty()) {
            // Only one queued window is shown per 101; the rest wait for later 101 messages.
            Notifications.showWindow(Notifications.windowQueue.poll());
            AppLog.logDebug("GAMENOTIFICATION", "POLL FROM WINDOW QUEUE. COUNT:" + String.valueOf(Notifications.windowQueue.size()));
         }
         break;
      case 102:
         if (Notifications.toast != null) {
            Notifications.toast.cancel();
            Notifications.toast = null;
         }

         AppLog.logDebug("GAMENOTIFICATION", "CLOSE TOAST");
         if (!Notifications.toastQueue.isEmpty()) {
            // One queued toast per 102; the next is taken on a later 102.
            Notifications.enqueueToast(Notifications.toastQueue.poll());
            AppLog.logDebug("GAMENOTIFICATION", "POLL FROM TOAST QUEUE. COUNT:" + String.valueOf(Notifications.toastQueue.size()));
         }
         break;
      case 103:
         // The open window is closed with its dismiss listener removed, so no 101 follows and the
         // window queue is not advanced here.
         if (Notifications.popup != null) {
            Notifications.popup.setOnDismissListener(null);
            Notifications.popup.dismiss();
            Notifications.popup = null;
         }

         if (!Notifications.repeatQueue.isEmpty()) {
            // rotate the first repeated window to the end and show it again
            String key = Notifications.repeatQueue.firstKey();
            // The shown window stays in repeatQueue, so it can come back on later rounds.
            BaseToast window = Notifications.repeatQueue.remove(key);
            Notifications.repeatQueue.put(key, (app.toast.GiftDialog) window);
            Notifications.showWindow(window);
            AppLog.logDebug("GAMENOTIFICATION", "SHOW REPEATED WINDOW FROM QUEUE. KEY:" + key + " COUNT:" + String.valueOf(Notifications.repeatQueue.size()));
         }
      }

   }
}
