package app.bag.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.ErrorHandler;
import app.events.ClickDispatcher;
import app.norrofen.AppLog;
import app.norrofen.AsyncRunner;
import app.norrofen.BroadcastActions;
import app.popup.RefreshListener;
import app.settings.AppSettings;
import app.ui.ChatDialog;
import app.ui.Notifications;

import com.game.mrr.BagMain;
import com.game.mrr.Map;
import com.game.mrr.R;
import com.game.mrr.baza;

/**
 * Helpers under one name. Mode 0: baza's menu listener (items 200-206). Mode 1: the drain of an
 * AsyncRunner queue, run by DeliveryTask code 5 on the shared pool. Mode 2: the notification fields of a
 * push bundle.
 */
public final class MessageHelper implements RefreshListener, Runnable {
    public final int mode;
    public final Object host;

    public MessageHelper(baza host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    public MessageHelper(AsyncRunner runner) {
        this.host = runner;
        this.mode = 1;
    }

    public MessageHelper(Bundle bundle) {
        this.host = bundle;
        this.mode = 2;
    }

    /** True when a push bundle carries a notification ("gcm.n.e" is "1" or it has gcm.n.* keys). */
    public static boolean isNotification(Bundle bundle) {
        if ("1".equals(bundle.getString("gcm.n.e"))) {
            return true;
        }
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }

    /** A notification field of the bundle, under its short (gcm.n.) or long key. */
    public String getString(String key) {
        Bundle bundle = (Bundle) host;
        String value = bundle.getString(key);
        if (value == null && key.startsWith("gcm.n.")) {
            value = bundle.getString("gcm.notification." + key.substring(6));
        }
        return value;
    }

    /**
     * Hands every queued message to the success listener (a failure goes to the error listener),
     * then frees the lock; a message queued meanwhile starts a new drain.
     */
    @Override
    public void run() {
        AsyncRunner runner = (AsyncRunner) host;
        try {
            Object message;
            while ((message = runner.pending.poll()) != null) {
                try {
                    runner.successListener.handle(message);
                } catch (Exception e) {
                    ErrorHandler onError = runner.errorListener;
                    if (onError != null) {
                        try {
                            onError.handle(e);
                        } catch (Exception handlerError) {
                            handlerError.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            runner.lock.set(0);
        }
        if (!runner.pending.isEmpty()) {
            runner.submitTask();
        }
    }

    @Override
    public void onItemSelected(int id, Object data) {
        baza base = (baza) host;
        if (GameSettings.soundEnabled) {
            base.appState.clickSound.play();
        }
        switch (id) {
            case 200:
                base.startActivity(new Intent(base.activeActivity, Map.class));
                return;
            case 201:
                base.startActivity(new Intent(base.activeActivity, BagMain.class));
                return;
            case 202:
                base.showWaitDialogTimed("Загрузка..");
                BroadcastActions.sendSessionBroadcast(base.activeActivity, "getuserinfo/" + BagState.getPlayerName());
                return;
            case 203:
                // Made once and kept, so the chat keeps its list and targets.
                if (base.chatDialog == null) {
                    base.chatDialog = new ChatDialog(base.activeActivity, AppSettings.getInstance().messages);
                }
                base.chatDialog.show();
                return;
            case 205:
                // baza dismisses it in onDestroy. The button mails the log (ClickDispatcher 6).
                AlertDialog.Builder about = new AlertDialog.Builder(new ContextThemeWrapper(base.activeActivity,
                        R.style.AlertStyle));
                about.setIcon(R.drawable.logo_48);
                about.setTitle("Об игре");
                about.setMessage(base.getString(R.string.about_text));
                about.setPositiveButton("Отправить лог", null);
                AlertDialog dialog = about.create();
                base.pendingDialog = dialog;
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, 6));
                return;
            case 206:
                try {
                    base.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(base.getString(R.string.forum_url))));
                } catch (Exception e) {
                    AppLog.logError(e, base.getClass().getSimpleName(), "FORUM");
                    Notifications.showToast(base.activeActivity, "Не удалось открыть форум");
                }
                return;
            default:
                return;
        }
    }
}
