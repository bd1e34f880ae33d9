/*
 * Handles a long press on one of the five tab images of the bag screen. It highlights the pressed
 * tab and records its number in selectedTab. If the matching equipment slot is filled, it asks for
 * confirmation before a removal command is sent. The command string waits in pendingAction until
 * BagDialogClickListener handles the dialog's Yes button, so the field is set before the dialog is
 * shown.
 */
package app.bag.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import app.ui.Notifications;

import com.game.mrr.Bagpocket_1;
import com.game.mrr.R;

import app.items.BagSlots;

/** Обработчик нажатия и удержания на закладке сумки */
public final class BagpocketLongClickListener implements View.OnLongClickListener {
    /** Ссылка на родительскую сумку */
    public final Bagpocket_1 bagPocket;
    /** Команда, ожидающая подтверждения в диалоге */
    public String pendingAction;

    public BagpocketLongClickListener(Bagpocket_1 activity) {
        bagPocket = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ImageView imGear = (ImageView) v;
        BagSlots equipment = BagState.getCollectSpinSlots();
        // Cleared on each press, so a command left from an earlier press is never confirmed by
        // this dialog.
        pendingAction = null;
        // All five tabs are reset to the plain background first and only then is the pressed one
        // turned orange, leaving exactly one tab highlighted.
        bagPocket.findViewById(R.id.bagpocket_1_Image01).setBackgroundResource(R.drawable.fabricfield2);
        bagPocket.findViewById(R.id.bagpocket_1_Image02).setBackgroundResource(R.drawable.fabricfield2);
        bagPocket.findViewById(R.id.bagpocket_1_Image03).setBackgroundResource(R.drawable.fabricfield2);
        bagPocket.findViewById(R.id.bagpocket_1_Image04).setBackgroundResource(R.drawable.fabricfield2);
        bagPocket.findViewById(R.id.bagpocket_1_image05).setBackgroundResource(R.drawable.fabricfield2);

        imGear.setBackgroundResource(R.drawable.orangefield);
        int id = imGear.getId();
        if (id == R.id.bagpocket_1_Image01) {
            bagPocket.selectedTab = 1;
            // An empty slot only shows a toast; pendingAction stays null and the method returns
            // before the list is reloaded.
            if (equipment.rod == null) {
                Notifications.showToast(bagPocket.activeActivity,
                        bagPocket.getString(R.string.bag_rod_notselect));
            } else {
                pendingAction = "setspin/255";
            }
        } else if (id == R.id.bagpocket_1_Image04) {
            bagPocket.selectedTab = 4;
            if (equipment.hook == null) {
                Notifications.showToast(bagPocket.activeActivity,
                        bagPocket.getString(R.string.bag_hook_notselect));
            } else {
                pendingAction = "setkru/255";
            }
        } else if (id == R.id.bagpocket_1_image05) {
            // Tab 5 has no slot check and no command, so a press on it only changes selectedTab
            // and the highlight, then returns at the null check.
            bagPocket.selectedTab = 5;
        } else if (id == R.id.bagpocket_1_Image03) {
            bagPocket.selectedTab = 3;
            if (equipment.line == null) {
                Notifications.showToast(bagPocket.activeActivity,
                        bagPocket.getString(R.string.bag_line_notselect));
            } else {
                pendingAction = "setles/255";
            }
        } else if (id == R.id.bagpocket_1_Image02) {
            bagPocket.selectedTab = 2;
            if (equipment.reel == null) {
                Notifications.showToast(bagPocket.activeActivity,
                        bagPocket.getString(R.string.bag_reel_notselect));
            } else {
                pendingAction = "setkat/255";
            }
        }
        // The bag is reloaded and redrawn only when the dialog was shown. Both paths return false,
        // so the press is never reported as consumed.
        if (pendingAction == null) {
            return false;
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    bagPocket.getParent());
            dialogBuilder.setPositiveButton(R.string.bag_yes,
                    new BagDialogClickListener(this, 1));
            AlertDialog dialog = dialogBuilder.create();
            dialog.setTitle(bagPocket.getString(R.string.bag_wantremove));
            dialog.show();
        }
        bagPocket.loadItems();
        bagPocket.updateList();
        bagPocket.showMainText();

        return false;
    }
}
