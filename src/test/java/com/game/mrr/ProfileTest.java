package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.ui.ChatDialog;
import app.ui.Notifications;
import app.ui.UserPageItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;
import stubs.server.Player;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    static UserPage ownPage(baza base) {
        Game.await("jupdate", () -> !BagState.getPlayerName().isEmpty());
        base.menu.listener.onItemSelected(202, null);
        return Game.open(base, UserPage.class);
    }

    static AdapterView<?> list(UserPage page, int pageIndex, int id) {
        page.viewPager.setCurrentItem(pageIndex);
        Game.await("page " + pageIndex, () -> page.findViewById(id) != null);
        return page.findViewById(id);
    }

    static UserPageItem item(AdapterView<?> list, int position) {
        return (UserPageItem) list.getAdapter().getItem(position);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String tooltip() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : null;
    }

    static Player player(String name) {
        synchronized (GameServer.instance) {
            return GameServer.instance.player(name);
        }
    }

    @Test
    public void profileShowsItsValuesOnEveryPageAndLoadsTheTargetsOnce() {
        synchronized (GameServer.instance) {
            Player fisher = GameServer.instance.player("Рыбак");
            fisher.experience = 120;
            fisher.karma = 7;
            fisher.wins = 2;
            fisher.team = "Щуки";
            fisher.ranks.add("Мастер");
            fisher.achievements.add("1|Первый улов|01.05.2024");
            fisher.gifts.add("3|02.05.2024|Смотритель|Золотая рыбка");
        }
        UserPage page = ownPage(Game.login("Рыбак", "12345"));
        Game.assertText("Рыбак", page, R.id.userpage_login);
        Game.assertText("120", page, R.id.userpage_exp);
        Game.assertText("7", page, R.id.userpage_karma);
        Game.assertText("2", page, R.id.userpage_wins);
        Game.assertText("Щуки", page, R.id.userpage_team);
        page.findViewById(R.id.userpage_karma).performClick();
        assertEquals("карма", tooltip());
        AdapterView<?> ranks = page.findViewById(R.id.userpage_rank);
        tap(ranks, 0);
        assertEquals("звание: Мастер", tooltip());

        AdapterView<?> achievements = list(page, 1, R.id.userpage_achivementlist);
        assertEquals("Первый улов", item(achievements, 0).title);
        assertEquals(R.drawable.ach_1, item(achievements, 0).iconRes);
        tap(achievements, 0);
        assertEquals("достижение Первый улов получено 01.05.2024", tooltip());
        AdapterView<?> gifts = list(page, 2, R.id.userpage_giftlist);
        assertEquals("Смотритель", item(gifts, 0).title);
        assertEquals("Золотая рыбка", item(gifts, 0).text);
        assertEquals(R.drawable.gift_3, item(gifts, 0).iconRes);

        AdapterView<?> targets = list(page, 3, R.id.userpage_targetlist);
        Game.await("targets", () -> targets.getAdapter().getCount() == 3);
        assertEquals("Рыболов", item(targets, 0).title);
        assertEquals(120, item(targets, 0).args[0]);
        tap(targets, 0);
        assertEquals("Наберите опыт", tooltip());
        list(page, 2, R.id.userpage_giftlist);
        AdapterView<?> again = list(page, 3, R.id.userpage_targetlist);
        Game.await("second look", () -> again.getAdapter().getCount() == 3);

        page.findViewById(R.id.userpage_like).performClick();
        Game.awaitToast("Голос не принят");
    }

    @Test
    public void aGiftBoughtInTheShopReachesTheOtherPlayersGifts() throws Exception {
        ChatTest.Peer keeper = new ChatTest.Peer("Смотритель", "54321");
        baza base = Game.login("Рыбак", "12345");
        ChatDialog chat = ChatTest.openChat(base);
        ChatTest.choose(chat, "Смотритель");
        ChatTest.tapPopup("Страница игрока");
        UserPage page = Game.open(base, UserPage.class);
        page.findViewById(R.id.userpage_premium).performClick();
        assertEquals("премиум аккаунт", tooltip());
        page.findViewById(R.id.userpage_like).performClick();
        Game.awaitToast("Ваш голос учтен");
        assertEquals(1, player("Смотритель").karma);

        page.findViewById(R.id.userpage_giftshop).performClick();
        Game.await("gift shop", () -> page.currentFragment != null && page.currentFragment.getView() != null);
        TextView price = page.currentFragment.getView().findViewById(R.id.giftsshop_price);
        assertEquals("Стоимость подарка: 100руб.", price.getText().toString());
        ExpandableListView shop = page.currentFragment.getView().findViewById(R.id.giftsshop_list);
        shop.expandGroup(0);
        // the server lists Роза (2) before Ромашка (1): sorted by id, Роза is the second child
        shop.performItemClick(null, 2, 2);
        Notifications.dialog.findViewById(R.id.question_button_2).performClick();
        assertFalse(Notifications.dialog.isShowing());
        shop.performItemClick(null, 2, 2);
        Notifications.dialog.findViewById(R.id.question_button_1).performClick();
        Game.awaitToast("Подарок отправлен игроку Смотритель");
        keeper.await("newGift");
        assertEquals(900, player("Рыбак").money);

        AdapterView<?> gifts = list(page, 2, R.id.userpage_giftlist);
        Game.await("the gift on his page", () -> gifts.getAdapter().getCount() == 1);
        assertEquals("Рыбак", item(gifts, 0).title);
        assertEquals("Роза", item(gifts, 0).text);
        // no removing on another player's page
        tap(gifts, 0);
        assertFalse(Notifications.dialog.isShowing());
    }

    @Test
    public void newGiftWindowRepeatsUntilTheGiftsPageIsOpenedWhereTheGiftCanBeRemoved() throws Exception {
        baza base = Game.login("Рыбак", "12345");
        new ChatTest.Peer("Смотритель", "54321").send("buygift/Рыбак/3");
        Game.await("gift window", () -> Notifications.popup != null);
        Notifications.popup.getContentView().performClick();
        Game.await("closed", () -> Notifications.popup == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNotNull(Notifications.popup);
        Notifications.popup.getContentView().performClick();

        UserPage page = ownPage(base);
        AdapterView<?> gifts = list(page, 2, R.id.userpage_giftlist);
        Game.await("reset", () -> player("Рыбак").newGifts == 0);
        assertTrue(Notifications.repeatQueue.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertNull(Notifications.popup);

        // a gift pushed while the page is open is seen at once
        new ChatTest.Peer("Смотритель", "54321").send("buygift/Рыбак/1");
        Game.await("seen", () -> player("Рыбак").gifts.size() == 2 && player("Рыбак").newGifts == 0);
        assertTrue(Notifications.repeatQueue.isEmpty());

        tap(gifts, 0);
        Notifications.dialog.findViewById(R.id.question_button_1).performClick();
        Game.await("removed and reloaded", () -> item(gifts, 0).text.equals("Ромашка"));
        assertEquals(1, gifts.getAdapter().getCount());
        assertEquals(1, player("Рыбак").gifts.size());
    }
}
