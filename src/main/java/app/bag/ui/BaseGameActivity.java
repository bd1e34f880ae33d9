/*
 * Base class for the game's screens. It ties each activity to the session broadcasts, the
 * notification popups and its own modal UI. onCreate registers the two PushReceivers for the data
 * and state actions and clears the destroyed flag. onDestroy sets the flag again, unregisters the
 * receivers and frees resources. onStart sends the user back to Auth when SocketClient is not
 * connected, and otherwise binds Notifications to this screen. Fields track one wait dialog and
 * one current fragment at a time, so a new one replaces the old.
 */
package app.bag.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.events.BaseActivity;
import app.events.TimeoutHandler;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.sheet.ActionSheet;
import app.state.AppState;
import app.ui.AppDialog;
import app.ui.Notifications;

import com.game.mrr.Auth;
import com.game.mrr.GameApplication;
import com.game.mrr.R;
import zalnotra.ZalnoTraFragment;
import com.game.mrr.util.connections.SocketClient;

import java.util.Timer;

public abstract class BaseGameActivity extends BaseActivity {

    public static final Handler uiHandler = new Handler();

    public ActionSheet actionSheet;
    /**
     * destroyed starts true and is false only between onCreate and onDestroy, so wait dialogs
     * requested outside that span are skipped. visible is true from onStart or onResume until
     * onStop.
     */
    public boolean destroyed = true, visible = false;
    public AppState appState;

    /**
     * Set to this in onCreate and onResume. It is the dialog parent in showWaitDialogTimed when
     * there is no parent activity, and the ActionSheet context in onStart.
     */
    public BaseGameActivity activeActivity;
    public AppDialog waitDialog = null;
    public DialogFragment currentFragment;
    public final PushReceiver primaryReceiver = new PushReceiver(this, 0);
    public final PushReceiver secondaryReceiver = new PushReceiver(this, 1);
    /**
     * A daemon timer. Once releaseResources cancels it, java.util.Timer takes no new tasks, so it
     * cannot be reused after a redirect or onDestroy.
     */
    public final Timer timer = new Timer(true);
    public final TimeoutHandler timeoutHandler = new TimeoutHandler(this, 2);

    public abstract void onConnected();
    public void onReconnected() {}
    public abstract void onServerMessage(String command, String args[], String userId);

    /**
     * Only one fragment is tracked. The previous one is dismissed first, and any fragment tagged
     * "dialog" is removed in the same transaction. The new one is pushed on the back stack under
     * the tag "gamefragment".
     */
    public final void showFragment(ZalnoTraFragment fragment) {
        hideFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag("dialog");
        if (f != null)
            ft.remove(f);

        // add to the back stack and show as a full-screen dialog
        ft.addToBackStack(null);

        fragment.show(ft, "gamefragment");

        if(FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            fragment.toString();
        }

        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullDialog);
        this.currentFragment = fragment;
        AppLog.logDebug(this.getClass().getSimpleName(), "SHOWFRAGMENT");
    }

    /**
     * Replaces any open wait dialog and cancels the message 101 posted for it. It then shows a new
     * dialog and posts 101 again 10000 ms later, so each dialog gets its own 10-second window.
     * Nothing is shown before onCreate or after onDestroy.
     */
    public void showWaitDialogTimed(String text) {
        if (waitDialog != null) {
            timeoutHandler.removeMessages(101);
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (destroyed)
            return;
        waitDialog = AppDialog.showMessage(getParent() != null ? getParent() : activeActivity, "Ждите", text);
        timeoutHandler.sendEmptyMessageDelayed(101, 10000);
    }

    /**
     * Same replacement as showWaitDialogTimed, but no timeout message is posted, so the dialog
     * stays until it is replaced or released. It is shown on this activity, not the parent.
     */
    public final void showWaitDialog(String text) {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (destroyed)
            return;
        waitDialog = AppDialog.showMessage(this, "Ждите", text);
    }

    @Override
    public void finalize() throws Throwable {
        AppLog.logDebug(this.getClass().getSimpleName(), "FINALIZE");
        super.finalize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameSettings.keepScreenOn)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        destroyed = false;
        // Window features must be requested before a content view is set, so subclasses should set
        // their layout only after super.onCreate.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activeActivity=this;
        this.appState=((GameApplication)this.getApplication()).assetStore;

        // RECEIVER_NOT_EXPORTED exists from API 33, so older releases use the two-argument
        // registration.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(primaryReceiver, new IntentFilter(BroadcastActions.dataAction),
                    Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(secondaryReceiver, new IntentFilter(BroadcastActions.stateAction),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(primaryReceiver, new IntentFilter(BroadcastActions.dataAction));
            registerReceiver(secondaryReceiver, new IntentFilter(BroadcastActions.stateAction));
        }

        AppLog.logDebug(this.getClass().getSimpleName(), "ONCREATE");
    }

    @Override
    public void onDestroy() {
        ActionSheet sheet;
        destroyed=true;
        visible=false;
        // unregisterReceiver throws when the receiver is not registered, so each call is guarded
        // on its own and the second still runs if the first fails.
        try { unregisterReceiver(primaryReceiver); } catch (Exception e) {}
        try { unregisterReceiver(secondaryReceiver); } catch (Exception e) {}
        sheet = this.actionSheet;
        if (sheet != null)
            sheet.release();
        releaseResources();
        AppLog.logDebug(this.getClass().getSimpleName(), "ONDESTROY");
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AppLog.logDebug(this.getClass().getSimpleName(), "ONRESTART");
    }

    @Override
    public void onResume() {
        AppLog.logDebug(this.getClass().getSimpleName(), "ONRESUME");
        visible=true;
        this.activeActivity=this;
        super.onResume();
    }

    @Override
    public void onStart() {
        this.actionSheet = new ActionSheet(activeActivity);
        visible = true;
        super.onStart();
        // Every screen except Auth needs a live socket. Without one, notifications are cleared,
        // resources are freed, Auth is brought forward with CLEAR_TOP, and this screen finishes
        // before Notifications is bound to it.
        if (!SocketClient.connected && !this.getClass().getName().equals(Auth.class.getName())) {
            Notifications.dismissAll();
            releaseResources();
            Intent intent = new Intent(this, Auth.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        PopupWindow popup = Notifications.popup;
        // Under the class lock, the popup and dialog left by the previous screen are dismissed.
        // Notifications is then bound to this activity, so later notifications attach to
        // the visible screen.
        synchronized(Notifications.class) {
            popup = Notifications.popup;
            if (popup != null) {
                popup.dismiss();
                Notifications.popup=null;
            }
            Dialog dialog = Notifications.dialog;
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                Notifications.dialog=dialog;
            }
            Notifications.context=this;
            Notifications.updateContext(this);
        }

        AppLog.logDebug(this.getClass().getSimpleName(), "ONSTART");
    }

    @Override
    public void onStop() {
        this.visible=false;
        // The current fragment does not outlive the stopped screen, so it has to be shown again
        // after a restart.
        hideFragment();
        super.onStop();
        AppLog.logDebug(this.getClass().getSimpleName(), "ONSTOP");
    }

    public final void hideFragment() {
        if (this.currentFragment != null) {
            this.currentFragment.dismiss();
            this.currentFragment = null;
            AppLog.logDebug(this.getClass().getSimpleName(), "CLOSEFRAGMENT");
        }
    }

    /**
     * Runs on the onStart redirect and in onDestroy. The timer cancel is guarded so that a failure
     * there still lets the wait dialog be dismissed.
     */
    public final void releaseResources() {
        timeoutHandler.removeMessages(101);
        try { Timer t = this.timer; if (t != null) t.cancel(); }
        catch (Exception e) {}
        Dialog d = this.waitDialog;
        if (d != null)
            d.dismiss();
        this.waitDialog = null;
    }
}
