package app.ui;

import android.os.Handler;
import android.os.Message;

import app.norrofen.AppLog;
import app.toast.BaseToast;

/**
 * Runs notification windows and toasts: 101 closes the current window, 102 closes the current
 * toast, 103 shows a repeated window.
 */
public final class NotificationHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 101:
         if (NotificationManager2.popup != null) {
            // closed here: its PopupDismissListener would post another 101 and close the
            // window shown next
            NotificationManager2.popup.setOnDismissListener(null);
            NotificationManager2.popup.dismiss();
            NotificationManager2.popup = null;
         }

         AppLog.logDebug("GAMENOTIFICATION", "CLOSE WINDOW");
         // Any pending 103 is dropped and set again 120000 ms (two minutes) after this close, but
         // only while repeated windows remain.
         if (NotificationManager2.handler.hasMessages(103)) {
            NotificationManager2.handler.removeMessages(103);
         }

         if (!NotificationManager2.repeatQueue.isEmpty()) {
            NotificationManager2.handler.sendEmptyMessageDelayed(103, 120000L);
            AppLog.logDebug("GAMENOTIFICATION", "SCHEDULED PERIODIC DIALOG. COUNT:" + String.valueOf(NotificationManager2.repeatQueue.size()));
         }

         // Only one queued window is shown per close, so queued windows appear one after another.
         if (!NotificationManager2.windowQueue.isEmpty()) {
            NotificationManager2.showWindow((BaseToast)NotificationManager2.windowQueue.poll());
            AppLog.logDebug("GAMENOTIFICATION", "POLL FROM WINDOW QUEUE. COUNT:" + String.valueOf(NotificationManager2.windowQueue.size()));
         }
         break;
      case 102:
         if (NotificationManager2.toast != null) {
            NotificationManager2.toast.cancel();
            NotificationManager2.toast = null;
         }

         AppLog.logDebug("GAMENOTIFICATION", "CLOSE TOAST");
         // Toasts advance the same way, one per close.
         if (!NotificationManager2.toastQueue.isEmpty()) {
            NotificationManager2.enqueueToast((BaseToast)NotificationManager2.toastQueue.poll());
            AppLog.logDebug("GAMENOTIFICATION", "POLL FROM TOAST QUEUE. COUNT:" + String.valueOf(NotificationManager2.toastQueue.size()));
         }
         break;
      case 103:
         if (NotificationManager2.popup != null) {
            NotificationManager2.popup.setOnDismissListener(null);
            NotificationManager2.popup.dismiss();
            NotificationManager2.popup = null;
         }

         if (!NotificationManager2.repeatQueue.isEmpty()) {
            // rotate the first repeated window to the end and show it again
            String key = (String)NotificationManager2.repeatQueue.firstKey();
            // The shown window stays in repeatQueue, so it can come back on later rounds.
            BaseToast window = (BaseToast)NotificationManager2.repeatQueue.remove(key);
            NotificationManager2.repeatQueue.put(key, (app.toast.GiftDialog) window);
            NotificationManager2.showWindow(window);
            AppLog.logDebug("GAMENOTIFICATION", "SHOW REPEATED WINDOW FROM QUEUE. KEY:" + key + " COUNT:" + String.valueOf(NotificationManager2.repeatQueue.size()));
         }
      }

   }
}
