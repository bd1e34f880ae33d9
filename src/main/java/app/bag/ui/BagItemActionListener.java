/*
 * Handles a button press in a bag item's action menu on the first bag tab. Code 0 sends an equip
 * request at once. Any other code first asks the player to confirm, then hands the drop to
 * BagDialogClickListener.
 */
package app.bag.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import app.events.ItemClickDispatcher;
import app.norrofen.BroadcastActions;
import com.game.mrr.Bagpocket_1;
import com.game.mrr.R;

public final class BagItemActionListener implements DialogInterface.OnClickListener {
    public final int actionCode;

    public BagItemActionListener(ItemClickDispatcher owner, int actionCode) {
        this.actionCode = actionCode;
        this.holder = owner;
    }

    public final ItemClickDispatcher holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionCode) {
            case 0:
                // The broadcast text is the dispatcher's extra string with pendingTab appended, so
                // an extra of "x/" and a pendingTab of 3 give "x/3".
                BroadcastActions.sendSessionBroadcast(((Bagpocket_1) this.holder.source).activeActivity, ((String) this.holder.extra) + String.valueOf(((Bagpocket_1) this.holder.source).pendingTab));
                ((Bagpocket_1) this.holder.source).showWaitDialogTimed(((Bagpocket_1) this.holder.source).getString(R.string.bag_mount));
                return;
            default:
                // Only a positive button is set, so dismissing does nothing. Yes runs
                // BagDialogClickListener code 0, which sends "dropitem/" + (selectedTab - 1) + "/"
                // + pendingTab: selectedTab 2 and pendingTab 5 give "dropitem/1/5".
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(((Bagpocket_1) this.holder.source).getParent());
                confirmBuilder.setPositiveButton(((Bagpocket_1) this.holder.source).getString(R.string.bag_yes), new BagDialogClickListener(this, 0));
                AlertDialog dialogBox = confirmBuilder.create();
                dialogBox.setTitle(((Bagpocket_1) this.holder.source).getString(R.string.bag_are_you_sore));
                dialogBox.show();
                return;
        }
    }
}
