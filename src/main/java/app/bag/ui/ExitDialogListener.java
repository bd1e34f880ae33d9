/*
 * Handles the exit dialog's button. Mode 0 plays the click sound if it is enabled, shows a timed
 * "leaving" wait dialog and sends the "return" session broadcast. Any other mode does nothing and
 * lets the dialog close.
 */
package app.bag.ui;

import android.content.DialogInterface;

import app.norrofen.BroadcastActions;
import com.game.mrr.Location;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Location location;

    public ExitDialogListener(Location location, int mode) {
        this.mode = mode;
        this.location = location;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                if (GameSettings.soundEnabled) {
                    this.location.appState.clickSound.play();
                }
                this.location.showWaitDialogTimed("Уходим");
                BroadcastActions.sendSessionBroadcast(this.location.activeActivity, "return");
                return;
            // The no-op branch still closes the dialog, because the dialog dismisses itself after
            // the click.
            default:
                return;
        }
    }
}
