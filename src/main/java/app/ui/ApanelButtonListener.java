/*
 * Handles the three action buttons of the panel dialog opened from the chat. Mode 0 sends a kick
 * command, mode 1 an alert, and any other mode a silence command with a duration read from the
 * panel. Every mode reads the target from the ChatDialog reached through owner.owner, shows a
 * toast instead while the target is the public "всем" entry, and after sending dismisses the panel
 * and clears apanelDialog.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.mrr.R;

import app.norrofen.BroadcastActions;

public final class ApanelButtonListener implements View.OnClickListener {
    public final int mode;
    public final ChatButtonListener owner;

    @Override
    public final void onClick(View view) {
        LinearLayout parentLayout;
        // ChatButtonListener passes 0, 1 and 2 for the kick, warning and silence buttons.
        switch (mode) {
            case 0:
                if (owner.owner.targetName.equals("всем")) {
                    Notifications.showToast(owner.owner.context, "Не выбран игрок");
                } else {
                    // Commands are slash-separated text, e.g. target player1 gives "kick/player1".
                    BroadcastActions.sendSessionBroadcast(owner.owner.context, ("kick/" + owner.owner.targetName));

                    // A null or failing dialog throws inside the try and is ignored; clearing the
                    // field stops ChatDialog.onCancel from dismissing it again.
                    try {
                        owner.owner.apanelDialog.dismiss();
                        owner.owner.apanelDialog = null;
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (owner.owner.targetName.equals("всем")) {
                    Notifications.showToast(owner.owner.context, "Не выбран игрок");
                } else {
                    BroadcastActions.sendSessionBroadcast(owner.owner.context, ("alert/" + owner.owner.targetName));

                    try {
                        owner.owner.apanelDialog.dismiss();
                        owner.owner.apanelDialog = null;
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                if (owner.owner.targetName.equals("всем")) {
                    Notifications.showToast(owner.owner.context, "Не выбран игрок");
                } else {
                    // the silence duration field lives in the button's grandparent layout
                    parentLayout = (LinearLayout) view.getParent().getParent();
                    // The duration text is appended as typed, e.g. "silence/player1/30".
                    BroadcastActions.sendSessionBroadcast(owner.owner.context, ("silence/" + owner.owner.targetName + "/"
                            + ((TextView) parentLayout.findViewById(R.id.apanel_timeklyap)).getText().toString()));

                    try {
                        owner.owner.apanelDialog.dismiss();
                        owner.owner.apanelDialog = null;
                    } catch (Exception e) {
                    }
                }
        }

    }

    public ApanelButtonListener(ChatButtonListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
