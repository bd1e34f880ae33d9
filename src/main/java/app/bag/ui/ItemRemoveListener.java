/*
 * Handles the buttons of the removal confirmation opened by ItemUseListener. Mode 0, attached to
 * Yes, sends "removeitem/" with the item's name and shows a wait dialog. Mode 1, attached to No,
 * falls to the default branch and does nothing.
 */
package app.bag.ui;

import android.content.DialogInterface;

import app.norrofen.BroadcastActions;

import com.game.mrr.Bagpocket_4;

import java.util.HashMap;

public final class ItemRemoveListener implements DialogInterface.OnClickListener {
    /** Режим обработчика */
    public final int mode;
    /** Родительский обработчик */
    public final ItemUseListener parentListener;

    public ItemRemoveListener(ItemUseListener parentListener, int mode) {
        this.mode = mode;
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            // The name is read from the "name" key of the dispatcher's extra object, which must be
            // a HashMap for the cast to succeed.
            BroadcastActions.sendSessionBroadcast(((Bagpocket_4) parentListener.item.source).activeActivity,
                    "removeitem/" + (String) ((HashMap) parentListener.item.extra).get("name"));
            ((Bagpocket_4) parentListener.item.source).showWaitDialogTimed("Ищу урну.");
            break;
        default:
            break;
        }
    }
}
