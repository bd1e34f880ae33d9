/*
 * Reacts to a choice in an item's action dialog on Bagpocket_4. Mode 0 sends a "use/" command with
 * the item name and shows a wait dialog. Any other mode opens a second "are you sure" dialog whose
 * buttons are ItemRemoveListener instances, so removal is requested only after that extra
 * confirmation.
 */
package app.bag.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import app.events.ItemClickDispatcher;
import app.norrofen.BroadcastActions;

import com.game.mrr.Bagpocket_4;
import com.game.mrr.R;

import java.util.HashMap;

/** Обработчик диалога подтверждения действия с предметом */
public final class ItemUseListener implements DialogInterface.OnClickListener {
    /** Режим обработчика */
    public final int mode;
    /** Обрабатываемый предмет */
    public final ItemClickDispatcher item;

    public ItemUseListener(ItemClickDispatcher item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            // item.source must be a Bagpocket_4 and item.extra a HashMap holding "name"; otherwise
            // the casts fail.
            BroadcastActions.sendSessionBroadcast(((Bagpocket_4) item.source).activeActivity,
                    "use/" + (String) ((HashMap) item.extra).get("name"));
            ((Bagpocket_4) item.source).showWaitDialogTimed(((Bagpocket_4) item.source)
                    .getString(R.string.bag_use2));
            break;
        default:
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(((Bagpocket_4) item.source).getParent());
            dialogBuilder.setTitle("Вы уверены?");
            dialogBuilder.setPositiveButton("Да", new ItemRemoveListener(this, 0));
            // Mode 1 of ItemRemoveListener does nothing, so No only closes the dialog.
            dialogBuilder.setNegativeButton("Нет", new ItemRemoveListener(this, 1));
            final AlertDialog removeDialog = dialogBuilder.create();
            removeDialog.show();
            break;
        }
    }
}
