package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import app.bag.ui.BagState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import stubs.server.Player;

@RunWith(RobolectricTestRunner.class)
public class RealShopTest {
    RealShop shop;

    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** Logs in, opens the premium shop from the base and taps the goods in row pos. */
    void openSeller(int pos) {
        baza base = Game.login("Рыбак", "12345");
        Game.await("jupdate", () -> BagState.money == 1000);
        base.ToRealShop(new View(base));
        shop = Game.open(base, RealShop.class);
        Game.await("goods", () -> shop.shopItems.size() == 3);
        shadowOf((ListView) shop.findViewById(R.id.realshop_list)).performItemClick(pos);
    }

    View seller(int id) {
        return shop.sellerDialog.findViewById(id);
    }

    static Player player() {
        return GameServer.instance.player("Рыбак");
    }

    @Test
    public void gameMoneyBuyLowersTheMoneyAndGrantsTheItem() {
        openSeller(1); // Эхолот: 49 руб. / 500 игр. руб.
        View buy = seller(R.id.realshop_seller_buybutton);
        assertFalse(buy.isEnabled());
        seller(R.id.realshop_seller_radiogame).performClick();
        assertTrue(buy.isEnabled());
        buy.performClick();
        Game.awaitToast("Спасибо за покупку!");
        Game.await("money after the buy", () -> BagState.money == 500);
        assertTrue(BagState.echolotOn);
        Game.assertText("Игровой счет: 500 руб.", shop, R.id.realshop_gamemoney);

        // Коробка мотыля: the bait lands in the bag's bait list and the save record stays readable
        shadowOf((ListView) shop.findViewById(R.id.realshop_list)).performItemClick(2);
        seller(R.id.realshop_seller_radiogame).performClick();
        seller(R.id.realshop_seller_buybutton).performClick();
        Game.await("the money after the buy", () -> Game.text(shop, R.id.realshop_gamemoney).equals("Игровой счет: 400 руб."));
        assertEquals("Мотыль", BagState.nagivkiItems[0].name);
    }

    @Test
    public void shortBalanceKeepsBuyDisabledAndUnpaidRealMoneyIsRefused() {
        openSeller(0); // Премиум: 99 руб. / 5000 игр. руб.; the player has 0 and 1000
        Game.assertText("Реальный счет: 0 руб.", shop, R.id.realshop_realmoney);
        View buy = seller(R.id.realshop_seller_buybutton);
        seller(R.id.realshop_seller_radiogame).performClick();
        assertFalse(buy.isEnabled());
        seller(R.id.realshop_seller_radioreal).performClick();
        assertFalse(buy.isEnabled());
        buy.performClick(); // sent all the same: the server refuses it as unpaid
        Game.awaitToast("Покупка невозможна.");
        synchronized (GameServer.instance) {
            assertFalse(player().premium);
            assertEquals(1000, player().money);
        }
    }

    @Test
    public void paidRealMoneyBuysAndIsCharged() {
        synchronized (GameServer.instance) {
            player().realMoney = 100; // billing is no part of the program: only a test pays
        }
        openSeller(0);
        seller(R.id.realshop_seller_radioreal).performClick();
        View buy = seller(R.id.realshop_seller_buybutton);
        assertTrue(buy.isEnabled());
        buy.performClick();
        Game.await("real balance after the buy", () -> shop.realMoney == 1);
        Game.assertText("Реальный счет: 1 руб.", shop, R.id.realshop_realmoney);
        synchronized (GameServer.instance) {
            assertTrue(player().premium);
            assertEquals(1000, player().money);
        }
    }
}
