/*
 * Sends the chat input when Enter is released, as an alternative to the send button, but only
 * while GameSettings.sendOnEnter is set. It reads the target from the owning ChatDialog, builds
 * the same sayloc or sayto command as ChatButtonListener mode 0, and clears the field afterwards.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.bag.ui.GameSettings;
import app.norrofen.BroadcastActions;
import app.norrofen.SettingsRecord;
import app.settings.AppSettings;

public final class ChatInputKeyListener implements View.OnKeyListener {
    public final ChatDialog owner;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, so the field handles it itself.
        if (!GameSettings.sendOnEnter) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // Empty input is not consumed and nothing is sent.
            if (owner.inputField.getText().length() == 0) {
                return false;
            } else {
                TextView inputField = owner.inputField;
                // characters that would break the command format are blanked out
                String text = inputField.getText().toString().replace('\\', ' ').replace('\n', ' ').replace('\r', ' ')
                        .replace('#', ' ').replace('/', ' ').trim();
                if (owner.targetName.equals("всем")) {
                    BroadcastActions.sendSessionBroadcast(owner.context, ("sayloc/" + text));
                } else {
                    // Adds the same version 5 record as the send button and refreshes the list.
                    BroadcastActions.sendSessionBroadcast(owner.context, ("sayto/" + owner.targetName + "/" + text));
                    AppSettings settings = AppSettings.getInstance();
                    String target = owner.targetName;
                    SettingsRecord record = new SettingsRecord();
                    record.version = 5;
                    record.primaryText = "";
                    record.secondaryText = text;
                    record.quaternaryText = target;
                    record.tertiaryText = "";
                    settings.add(record);
                    owner.messageAdapter.notifyDataSetChanged();
                }

                inputField.setText("");
                // Consumes the Enter release after a send.
                return true;
            }
        } else {
            return false;
        }
    }

    public ChatInputKeyListener(ChatDialog owner) {
        this.owner = owner;
    }
}
