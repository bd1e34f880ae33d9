/*
 * Handles two controls of the shop's seller dialog. Action 0 serves the payment-method radio
 * buttons: it sets payWithReal and enables the buy button only when the balance covers the
 * selected item's price. Any other action is the buy button: it sends the purchase command with
 * the item id and a payment suffix, then closes the dialog.
 */
package app.bag.ui;

import android.view.View;
import android.widget.RadioButton;

import app.norrofen.BroadcastActions;

import com.game.mrr.R;
import com.game.mrr.RealShop;

public final class RealShopClickListener implements View.OnClickListener {
    /** Код действия */
    public final int action;
    /** Магазин */
    public final RealShop shop;

    public RealShopClickListener(RealShop shop, int action) {
        this.action = action;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
        case 0: {
            if (GameSettings.soundEnabled) {
                shop.appState.clickSound.play();
            }
            RadioButton rb = (RadioButton) v;
            int id = rb.getId();
            // Любая кнопка, кроме игровой валюты, означает оплату реальными деньгами
            if (id == R.id.realshop_seller_radioreal || id != R.id.realshop_seller_radiogame) {
                shop.payWithReal = true;
            } else {
                shop.payWithReal = false;
            }
            // The price in the chosen currency must be non-zero as well as affordable. For
            // example, realMoney 50 with realPrice 30 enables the button, while realPrice 0
            // disables it at any balance.
            boolean r = shop.payWithReal
                    ? shop.realMoney >= ((ShopItem) shop.shopItems
                            .get(shop.selectedIndex)).realPrice && ((ShopItem) shop.shopItems
                            .get(shop.selectedIndex)).realPrice != 0
                    : BagState.getMoney() >= ((ShopItem) shop.shopItems
                            .get(shop.selectedIndex)).gamePrice && ((ShopItem) shop.shopItems
                            .get(shop.selectedIndex)).gamePrice != 0;
            // The button state is recomputed on each radio change, so switching currency can
            // disable a button that was enabled a moment earlier.
            shop.sellerDialog.findViewById(R.id.realshop_seller_buybutton)
                    .setEnabled(r);
            break;
        }
        default: {
            shop.showWaitDialogTimed("Покупка...");
            // The suffix "/r" or "/g" carries the payment method chosen in case 0; selectedIndex
            // must index an existing ShopItem.
            if (shop.payWithReal) {
                BroadcastActions.sendSessionBroadcast(shop.activeActivity, "buyrealitem/"
                        + ((ShopItem) shop.shopItems
                                .get(shop.selectedIndex)).id + "/r");
            } else {
                BroadcastActions.sendSessionBroadcast(shop.activeActivity, "buyrealitem/"
                        + ((ShopItem) shop.shopItems
                                .get(shop.selectedIndex)).id + "/g");
            }
            shop.sellerDialog.cancel();
            shop.sellerDialog.dismiss();
            break;
        }
        }
    }
}
