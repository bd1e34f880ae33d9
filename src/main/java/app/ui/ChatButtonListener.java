/*
 * Click handler for the chat dialog's buttons, chosen by mode: 0 sends the typed message, 1
 * requests the player list with the "near" command, and any other value opens the panel dialog. A
 * private message goes out as a sayto command and is also stored as a version 5 record in
 * AppSettings before the message list is redrawn; a public one is only sent as sayloc. The panel
 * it opens gets ApanelButtonListener instances pointing back here and is stored on the ChatDialog
 * so they and onCancel can close it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.game.mrr.R;

import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.RadioGroupListener;
import app.norrofen.BroadcastActions;
import app.norrofen.SettingsRecord;
import app.settings.AppSettings;

public final class ChatButtonListener implements View.OnClickListener {
    public final int mode;
    public final ChatDialog owner;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TextView textView = owner.findViewById(R.id.chat_textview);
                // Empty input sends nothing and leaves the field unchanged.
                if (textView.getText().length() != 0) {
                    // characters that would break the command format are blanked out
                    String text = textView.getText().toString().replace('\\', ' ').replace('\n', ' ').replace('\r', ' ')
                            .replace('#', ' ').replace('/', ' ').trim();
                    // After the blanking above, "hi/#x" becomes "hi  x"; input made only of such
                    // characters trims to an empty text, which is still sent.
                    if (owner.targetName.equals("всем")) {
                        BroadcastActions.sendSessionBroadcast(owner.context, ("sayloc/" + text));
                    } else {
                        BroadcastActions.sendSessionBroadcast(owner.context, ("sayto/" + owner.targetName + "/" + text));
                        // The record keeps the text in secondaryText and the target in
                        // quaternaryText; notifyDataSetChanged makes the list redraw.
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

                    // Cleared only after a send, so the text stays when the input was empty.
                    textView.setText("");
                }
                break;
            case 1:
                ((BaseGameActivity) owner.context).showWaitDialogTimed("Получение списка игроков");
                BroadcastActions.sendSessionBroadcast(owner.context, "near");
                break;
            default:
                Dialog dialog = new Dialog(owner.context, R.style.FullHeightDialog);
                dialog.setContentView(R.layout.apanel);
                ToggleButton stealthButton = dialog.findViewById(R.id.apanel_stelsbutton);
                // The toggle starts from GameSettings.stealthMode and reports changes to
                // RadioGroupListener in mode 1.
                stealthButton.setChecked(GameSettings.stealthMode);
                stealthButton.setOnCheckedChangeListener(new RadioGroupListener(this, 1));
                dialog.findViewById(R.id.apanel_kik).setOnClickListener(new ApanelButtonListener(this, 0));
                dialog.findViewById(R.id.apanel_warning).setOnClickListener(new ApanelButtonListener(this, 1));
                dialog.findViewById(R.id.apanel_klyapbutton).setOnClickListener(new ApanelButtonListener(this, 2));
                String objectText;
                // "всем" means no player is chosen, so the panel shows a warning label instead of
                // a name.
                if (owner.targetName.equals("всем")) {
                    objectText = "Объект не выбран!";
                } else {
                    objectText = String.format("Объект: %s", owner.targetName);
                }

                ((TextView) dialog.findViewById(R.id.object_name)).setText(objectText);
                dialog.show();
                // Kept so ApanelButtonListener and ChatDialog.onCancel can dismiss the panel
                // later.
                owner.apanelDialog = dialog;
        }

    }

    public ChatButtonListener(ChatDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
