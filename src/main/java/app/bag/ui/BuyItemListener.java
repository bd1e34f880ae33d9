/*
 * Handles the shop's buy buttons. option picks the item and price: 0 costs 17, 1 costs 10, 2 costs
 * 70, and any other value costs 25. Each click plays the click animation, then checks money, then
 * checks the count from BubbleAssets. A failed check shows a toast ("not enough money" or "no room
 * left"). baza.buy is called only when both checks pass. Money is checked first, so a player who
 * is short of both money and space sees only the money toast.
 */
package app.bag.ui;

import android.view.View;

import app.overlay.BubbleAssets;
import app.ui.Notifications;
import com.game.mrr.baza;

public final class BuyItemListener implements View.OnClickListener {
    public final int option;
    public final baza activity;

    public BuyItemListener(baza activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                int dc = baza.DEFAULT_CODE;
                this.activity.playClickAnimation(view);
                // The test is strict, so holding exactly the price is enough: money 17 buys this
                // item and 16 does not.
                if (BagState.getMoney() < 17) {
                    Notifications.showToast(this.activity.activeActivity, "Нехватает денег!");
                } else if (BubbleAssets.count() >= 10) {
                    Notifications.showToast(this.activity.activeActivity, "Да некуда уже!");
                } else {
                    // The price passed to buy matches the amount checked above, so the two must be
                    // changed together.
                    baza.buy(this.activity, "Сыр#60", 17);
                }
                return;
            case 1:
                int dc2 = baza.DEFAULT_CODE;
                this.activity.playClickAnimation(view);
                if (BagState.getMoney() < 10) {
                    Notifications.showToast(this.activity.activeActivity, "Нехватает денег!");
                } else if (BubbleAssets.count() >= 10) {
                    Notifications.showToast(this.activity.activeActivity, "Да некуда уже!");
                } else {
                    baza.buy(this.activity, "Хлеб#35", 10);
                }
                return;
            case 2:
                int dc3 = baza.DEFAULT_CODE;
                this.activity.playClickAnimation(view);
                if (BagState.getMoney() < 70) {
                    Notifications.showToast(this.activity.activeActivity, "Нехватает денег!");
                } else if (BubbleAssets.count() >= 10) {
                    Notifications.showToast(this.activity.activeActivity, "Да некуда уже!");
                } else {
                    // This is the dearest item, at 70, so it is the one most often blocked by the
                    // money check.
                    baza.buy(this.activity, "Колбаса#80", 70);
                }
                return;
            default:
                int dc4 = baza.DEFAULT_CODE;
                this.activity.playClickAnimation(view);
                if (BagState.getMoney() < 25) {
                    Notifications.showToast(this.activity.activeActivity, "Нехватает денег!");
                } else if (BubbleAssets.count() >= 10) {
                    Notifications.showToast(this.activity.activeActivity, "Да некуда уже!");
                } else {
                    baza.buy(this.activity, "Консервы#70", 25);
                }
                return;
        }
    }
}
