/*
 * Handles the buttons of baza's menu dialogs. Action 0 quits and shows a goodbye toast with the
 * player's name. Action 1 does nothing. Any other action wipes the local profile, cache, settings,
 * stats and fish records, then sends "newgame" and "jupdate" and shows a timed wait dialog.
 */
package app.bag.ui;

import android.content.DialogInterface;

import app.norrofen.BroadcastActions;
import app.norrofen.FishDatabase;
import app.ui.Notifications;
import com.game.mrr.baza;
import com.game.mrr.util.connections.SocketClient;

public final class MenuClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final baza activity;

    public MenuClickListener(baza activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                if (GameSettings.soundEnabled) {
                    this.activity.appState.clickSound.play();
                }
                // When the socket is not connected, the activity is finished right here. When it
                // is connected, a close broadcast with an empty payload is sent instead and the
                // activity is not finished here. The goodbye toast appears in both cases.
                if (!SocketClient.connected) {
                    this.activity.finish();
                } else {
                    BroadcastActions.sendCloseBroadcast(this.activity.activeActivity, "");
                }
                Notifications.showToast(this.activity.activeActivity, "Пока, " + GameSettings.playerName + ", приходите еще.");
                return;
            case 1:
                return;
            default:
                // The local stores are cleared before the two session messages go out, so
                // everything that runs after them starts from the reset state.
                GameSettings.resetProfile(this.activity.activeActivity);
                GameSettings.resetCache(this.activity.activeActivity);
                GameSettings.resetSettings(this.activity.activeActivity);
                GameSettings.resetStats(this.activity.activeActivity);
                FishDatabase db = new FishDatabase(this.activity.activeActivity);
                db.resetFishRecords();
                BroadcastActions.sendSessionBroadcast(this.activity.activeActivity, "newgame");
                BroadcastActions.sendSessionBroadcast(this.activity.activeActivity, "jupdate");
                this.activity.showWaitDialogTimed("Обновление");
                return;
        }
    }
}
