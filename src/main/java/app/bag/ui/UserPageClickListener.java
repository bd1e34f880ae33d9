/*
 * Handles taps on the user page by mode. Mode 0 and the default branch show the action sheet
 * anchored to the tapped view, each with its own text. Mode 1 sends a like for the viewed user's
 * login. Mode 2 shows a wait dialog while it requests the gift ids.
 */
package app.bag.ui;

import android.view.View;

import app.norrofen.BroadcastActions;

import com.game.mrr.UserPage;

public final class UserPageClickListener implements View.OnClickListener {
    /** Режим обработчика */
    public final int mode;
    /** Страница пользователя */
    public final UserPage page;

    public UserPageClickListener(UserPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
        case 0:
            page.actionSheet.text = "премиум аккаунт";
            page.actionSheet.showAt(v);
            break;
        case 1:
            BroadcastActions.sendSessionBroadcast(page.activeActivity,
                    String.format("like/%s", page.userInfo.login));
            break;
        case 2:
            page.showWaitDialogTimed("Загрузка магазина подарков");
            BroadcastActions.sendSessionBroadcast(page.activeActivity, "getGiftIDS");
            break;
        default:
            page.actionSheet.text = "зачеты";
            page.actionSheet.showAt(v);
            break;
        }
    }
}
