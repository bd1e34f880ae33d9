/*
 * Maps a cancelled DialogQueue dialog, such as one closed with back, onto a button answer. Inform
 * dialogs report to the ok callback and question dialogs to the right callback, each with the
 * request key.
 */
package app.bag.ui;

import android.content.DialogInterface;

import app.callback.ActionCallback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int actionCode;

    public DialogCancelListener(DialogQueue queue, DialogRequest request, int actionCode) {
        this.actionCode = actionCode;
        this.owner = queue;
        this.request = request;
    }

    public final DialogQueue owner;
    public final DialogRequest request;

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.actionCode) {
            // Alternate dialog: when the alternate queue is empty, emptyCallback fires first, and
            // then the dialog is dismissed without showing the next request.
            case 0:
                ((ActionCallback) (!this.request.isQuestion ? this.owner.okAltAnswer : this.owner.rightAltAnswer)).onAnswer(this.request.key);
                if (this.owner.altQueue.isEmpty()) {
                    if (this.owner.emptyCallback != null) {
                        this.owner.emptyCallback.onAction();
                    }
                }
                if (this.owner.currentAltDialog != null) {
                    this.owner.currentAltDialog.dismiss();
                    this.owner.currentAltDialog = null;
                }
                break;
            // Main dialog: after the answer, showNextDialog clears this dialog and shows the next
            // queued request.
            default:
                ((ActionCallback) (!this.request.isQuestion ? this.owner.okAnswer : this.owner.rightAnswer)).onAnswer(this.request.key);
                this.owner.showNextDialog();
                break;
        }
    }
}
