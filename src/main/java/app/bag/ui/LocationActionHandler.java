/*
 * Handles a Location screen's refresh and menu events. It implements two refresh interfaces, and
 * each calls onRefresh, which stops and resets the fishing thread. onItemSelected dispatches on
 * codes 201 to 204: open BagMain, request the player's info, show the nearby chat panel, or open
 * the depth dialog. Any other code is ignored. Each handled code plays the click sound first when
 * sound is enabled. The depth dialog wires its up and down buttons to DepthClickListener and
 * RepeatTouchListener, which reach ValueAdjustTask through ActionTask.
 */
package app.bag.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.norrofen.BroadcastActions;
import app.refresh.RefreshListener;
import app.settings.AppSettings;
import app.ui.ChatDialog;
import com.game.mrr.BagMain;
import com.game.mrr.Location;
import com.game.mrr.R;

public final class LocationActionHandler implements RefreshListener, app.popup.RefreshListener {
    public final Location location;

    public LocationActionHandler(Location location) {
        this.location = location;
    }

    @Override
    public final void onRefresh() {
        this.location.fishingThread.stopAndReset();
    }

    @Override
    public final void onItemSelected(int code, Object data) {
        switch (code) {
            case 201:
                if (GameSettings.soundEnabled) {
                    this.location.appState.clickSound.play();
                }
                // The intent is built with activeActivity as its context but is started from
                // location.
                this.location.startActivity(new Intent(this.location.activeActivity, BagMain.class));
                return;
            case 202:
                if (GameSettings.soundEnabled) {
                    this.location.appState.clickSound.play();
                }
                this.location.showWaitDialogTimed("Загрузка..");
                // The request is "getuserinfo/" followed by the player's name. The wait dialog
                // covers the time until a reply arrives.
                BroadcastActions.sendSessionBroadcast(this.location.activeActivity, "getuserinfo/" + BagState.getPlayerName());
                return;
            case 203:
                if (GameSettings.soundEnabled) {
                    this.location.appState.clickSound.play();
                }
                // The ChatDialog is built only on the first selection. Later selections show the
                // same instance rather than creating a new one.
                if (this.location.nearbyPanel == null) {
                    this.location.nearbyPanel = new ChatDialog(this.location.activeActivity, AppSettings.getInstance().messages);
                }
                this.location.nearbyPanel.show();
                return;
            case 204:
                if (GameSettings.soundEnabled) {
                    this.location.appState.clickSound.play();
                }
                this.location.getClass();
                // The depth dialog opens only for bag tier 1. Other tiers return after playing
                // only the click sound.
                if (BagState.getBagTier() != 1) {
                    return;
                }
                Dialog depthDialog = new Dialog(this.location, R.style.FullHeightDialog);
                depthDialog.setContentView(R.layout.deep);
                // The game is reset before the dialog opens, so any fishing in progress does not
                // continue with the old depth.
                this.location.fishingThread.resetGame();
                View upButton = (Button) depthDialog.findViewById(R.id.deepup);
                View downButton = (Button) depthDialog.findViewById(R.id.deepdown);
                TextView tvDeep = (TextView) depthDialog.findViewById(R.id.deepvalue);
                tvDeep.setText(String.valueOf(this.location.fishingThread.getMaxDepth()));
                // The keyboard is hidden in case it is showing. Any failure from the service
                // lookup or from hiding it is ignored.
                try {
                    ((InputMethodManager) this.location.getSystemService("input_method")).hideSoftInputFromWindow(tvDeep.getWindowToken(), 0);
                } catch (Exception e) {
                }
                depthDialog.setCanceledOnTouchOutside(true);
                // Each button gets both a click listener and a RepeatTouchListener. The touch
                // listener returns false, so a tap still produces a click, while holding a button
                // starts repeated steps of 5 through ActionTask. Mode 0 raises the depth and mode
                // 1 lowers it.
                upButton.setOnClickListener(new DepthClickListener(this.location, tvDeep, 0));
                upButton.setOnTouchListener(new RepeatTouchListener(this.location, tvDeep, 0));
                downButton.setOnClickListener(new DepthClickListener(this.location, tvDeep, 1));
                downButton.setOnTouchListener(new RepeatTouchListener(this.location, tvDeep, 1));
                // Disabling the field makes it display-only, so the depth changes only through the
                // buttons and stays within the 10 to 1000 range that ValueAdjustTask enforces.
                tvDeep.setEnabled(false);
                depthDialog.show();
                return;
            default:
                return;
        }
    }
}
