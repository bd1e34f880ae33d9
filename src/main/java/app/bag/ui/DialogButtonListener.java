/*
 * Handles a click on a dialog button, and actionCode sets what owner, target and payload hold.
 * Codes 0 and 1 serve DialogQueue's main and alternate dialogs. Any other code sends a
 * fish-release request from a Location screen.
 */
package app.bag.ui;

import android.app.Dialog;
import android.view.View;

import app.callback.ActionCallback;
import app.norrofen.BroadcastActions;
import com.game.mrr.Location;

public final class DialogButtonListener implements View.OnClickListener {
    public final int actionCode;

    public DialogButtonListener(Object owner, Object target, Object payload, int actionCode) {
        this.actionCode = actionCode;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    public final Object owner;
    public final Object payload;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.actionCode) {
            // Main dialog: the chosen callback receives the request key. showNextDialog then
            // dismisses this dialog and shows the next queued request, if there is one.
            case 0:
                ((ActionCallback) this.target).onAnswer((String) this.payload);
                ((DialogQueue) this.owner).showNextDialog();
                return;
            // Alternate dialog: emptyCallback fires when no more alternate requests wait. The
            // current dialog is then dismissed without showing the next one, which only
            // showNextAltDialog does.
            case 1:
                ((ActionCallback) this.target).onAnswer((String) this.payload);
                if (((DialogQueue) this.owner).altQueue.isEmpty()) {
                    if (((DialogQueue) this.owner).emptyCallback != null) {
                        ((DialogQueue) this.owner).emptyCallback.onAction();
                    }
                }
                if (((DialogQueue) this.owner).currentAltDialog != null) {
                    ((DialogQueue) this.owner).currentAltDialog.dismiss();
                    ((DialogQueue) this.owner).currentAltDialog = null;
                }
                return;
            // target must be a String array whose element 1 is appended, so {"a", "7"} sends
            // "fishfree/7". payload is the dialog, which is closed afterwards.
            default:
                ((Location) this.owner).showWaitDialogTimed("\u041e\u0442\u043f\u0443\u0441\u043a\u0430\u044e");
                BroadcastActions.sendSessionBroadcast(((Location) this.owner).activeActivity, "fishfree/" + ((String[]) this.target)[1]);
                ((Dialog) this.payload).dismiss();
                return;
        }
    }
}
