package com.game.mrr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import app.bag.ui.BagState;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import stubs.server.Player;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** Presses the button labelled with that string. */
    private static void tap(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static FishShop openShop() {
        baza base = Game.login("Рыбак", "12345");
        Game.await("jupdate", () -> BagState.money == 1000);
        tap(base, R.string.baza_fishshop);
        FishShop shop = Game.open(base, FishShop.class);
        Game.await("catalogue", () -> shop.itemList.getAdapter() != null);
        return shop;
    }

    private static Player fisher() {
        return GameServer.instance.player("Рыбак");
    }

    @Test
    public void buyingAReelTakesItsPriceAndPutsItIntoTheTackle() {
        FishShop shop = openShop();
        shop.findViewById(R.id.KatRow).performClick();
        Game.await("reels", () -> shop.itemList.getAdapter().getCount() == 3);
        shadowOf(shop.itemList).performItemClick(1);
        Game.assertText("Катушка безынерционная", shop, R.id.ShInName);
        Game.assertText("Мощность - 60%", shop, R.id.ShInPar1);
        Game.assertText("Цена - 400руб.", shop, R.id.ShInPar2);
        assertNotNull(((BitmapDrawable) shop.imageView.getDrawable()).getBitmap());

        tap(shop, R.string.shop_buy);
        Game.awaitToast("Вы приобрели - Катушка безынерционная\r\nСпасибо за покупку!");
        Game.await("balance", () -> Game.text(shop, R.id.plmonye).equals("Ваш счет: 600"));
        synchronized (GameServer.instance) {
            assertEquals(600, fisher().money);
            assertEquals("Катушка безынерционная#10#60#0#\\image\\shop\\reel_2.png", fisher().reels[0]);
        }
        assertEquals("Катушка безынерционная", BagState.katushkiItems[0].name);
    }

    @Test
    public void shortMoneyIsRefusedByTheShopAndByTheServer() {
        FishShop shop = openShop();
        shop.findViewById(R.id.OtherRow).performClick();
        Game.await("echo sounder", () -> "Эхолот".equals(Game.text(shop, R.id.ShInName)));
        tap(shop, R.string.shop_buy);
        Game.awaitToast("Недостаточно средств");

        // the server's money has fallen since the shop read it: the server refuses the rod
        synchronized (GameServer.instance) {
            fisher().money = 100;
        }
        shop.findViewById(R.id.SpinRow).performClick();
        Game.await("rods", () -> Game.text(shop, R.id.ShInName).startsWith("Удочка"));
        tap(shop, R.string.shop_buy);
        Game.awaitToast("Рюкзак переполнен.");
        synchronized (GameServer.instance) {
            assertEquals(100, fisher().money);
            assertEquals(null, fisher().rods[0]);
            assertFalse(fisher().echolot);
        }
    }

    @Test
    public void sellingTheKeepnetShowsTheBreakdownAndPays() {
        synchronized (GameServer.instance) {
            fisher().keepnet[0] = "окунь.300";
            fisher().keepnet[3] = "щука.2500";
        }
        baza base = Game.login("Рыбак", "12345");
        Game.await("keepnet", () -> BagState.countNonNull(BagState.getSadokNames()) == 2);
        tap(base, R.string.baza_fishsale);
        FishSale sale = Game.open(base, FishSale.class);
        ListView list = sale.findViewById(R.id.fishsalelist);
        Map pike = (Map) list.getAdapter().getItem(1);
        assertEquals("ЩУКА 2.5 кг.", pike.get("name") + " " + pike.get("mass"));

        tap(sale, R.string.sale_sell);
        Game.await("sold", () -> Game.text(sale, R.id.fishsaleoperation).equals("Продано"));
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) ((Map) list.getAdapter().getItem(i)).get("mass");
        }
        assertArrayEquals(new String[] {"Всего продано рыб - 2", "Из них зачетных:", "----------------", "щука",
                "2.5кг.-125", " ", "----------------", "Сумма за общий вес - 140", "Общая сумма - 265"}, rows);
        Game.await("keepnet emptied", () -> BagState.countNonNull(BagState.getSadokNames()) == 0);
        synchronized (GameServer.instance) {
            assertEquals(1265, fisher().money);
        }

        tap(sale, R.string.sale_sell);
        Game.awaitToast("Садок пуст");
    }
}
