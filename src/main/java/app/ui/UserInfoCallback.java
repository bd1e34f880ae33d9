/*
 * Reacts to picks in the chat's two player-info popups and requests a player page by sending
 * "getuserinfo/" plus a name. In mode 0, used by userInfoPanel, the item is a message record whose
 * primaryText is the name; in any other mode, used by playerInfoPanel, the item is the name
 * itself.
 */
package app.ui;

import app.norrofen.BroadcastActions;
import app.norrofen.SettingsRecord;
import app.popup.RefreshListener;

public final class UserInfoCallback implements RefreshListener {
    public final int mode;
    public final ChatDialog owner;

    @Override
    public final void onItemSelected(int event, Object selectedItem) {
        switch (mode) {
            case 0: {
                SettingsRecord record = (SettingsRecord) selectedItem;
                switch (event) {
                    // Event 10001 shows a toast when no record is attached, while 10002 ignores
                    // that case; any other event code only closes the panel.
                    case 10001:
                        if (record == null) {
                            Notifications.showToast(owner.context, "Не выбран игрок");
                        } else {
                            BroadcastActions.sendSessionBroadcast(owner.context, "getuserinfo/" + record.primaryText);
                        }
                        break;
                    case 10002:
                        if (record != null) {
                            BroadcastActions.sendSessionBroadcast(owner.context, "getuserinfo/" + record.primaryText);
                        }
                        break;
                    default:
                        owner.userInfoPanel.dismiss();
                }
                break;
            }
            default: {
                // here the selected item is the player's name
                String playerName = (String) selectedItem;
                if (event == 10001) {
                    // An empty name or the public "всем" entry counts as no player chosen.
                    if (!playerName.isEmpty() && !playerName.equals("всем")) {
                        BroadcastActions.sendSessionBroadcast(owner.context, "getuserinfo/" + playerName);
                    } else {
                        Notifications.showToast(owner.context, "Не выбран игрок");
                    }
                }
            }
        }
    }

    public UserInfoCallback(ChatDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
