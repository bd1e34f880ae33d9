package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.bag.ui.BagState;
import app.norrofen.BroadcastActions;
import app.norrofen.FishDatabase;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.GameServer;
import stubs.server.NewsCommands;
import stubs.server.Player;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** Logs in as Рыбак and opens the newspaper from the base. */
    static NewsPaperMain newspaper() {
        baza base = Game.login("Рыбак", "12345");
        Game.await("jupdate", () -> BagState.getPlayerName().equals("Рыбак"));
        return Game.open(click(base, base.getString(R.string.baza_newspaper)), NewsPaperMain.class);
    }

    /** Presses one of the newspaper's buttons. */
    static <T extends Activity> T page(NewsPaperMain menu, int button, Class<T> cls) {
        return Game.open(click(menu, menu.getString(button)), cls);
    }

    /** Presses the view that shows exactly this text. */
    static Activity click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text))
                view.performClick();
        }
        return activity;
    }

    static ListView list(Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        Game.await(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static String row(ListView list, int position, String key) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get(key);
    }

    /** A screen's fault in a reply is caught and logged as an error (DeliveryTask): there was none. */
    static void assertNothingFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(String.valueOf(item.throwable), item.type == Log.ERROR);
    }

    @Test
    public void myInfoShowsNameMoneyRankRealMoneyAndPointsToNextRank() {
        synchronized (GameServer.instance) {
            Player player = GameServer.instance.player("Рыбак");
            player.rank = 1;
            player.experience = 600;
            player.realMoney = 25;
        }
        NewsPaperPlayerInfo info = page(newspaper(), R.string.news_myinfo, NewsPaperPlayerInfo.class);
        Game.assertText("Имя - Рыбак", info, R.id.info_playername);
        Game.assertText("игровой счет - 1000 руб.", info, R.id.info_gamemoney);
        Game.assertText("разряд - 1", info, R.id.info_razryad);
        Game.await("next level", () -> Game.text(info, R.id.info_opyt).equals("до следующего разряда - 900 оч."));
        Game.await("real money", () -> Game.text(info, R.id.info_realmoney).equals("реальный счет - 25 руб."));
    }

    @Test
    public void allRecordsListTheServersRecords() {
        ListView list = list(page(newspaper(), R.string.news_allrecords, NewsPaperAllrecords.class), R.id.news_all_recordslist, 2);
        assertEquals("щука", row(list, 0, "fish"));
        assertEquals("вес: 4.2 кг.", row(list, 0, "field1"));
        assertEquals("рыбак: Смотритель", row(list, 0, "field2"));
        assertEquals("наживка: блесна\r\nлокация: Озеро", row(list, 0, "field3"));
    }

    @Test
    public void myRecordsListTheKeptFishAndTheClearButtonEmptiesThem() {
        NewsPaperMain menu = newspaper();
        // two fish kept in the fishing game, written as Location writes them
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FishDatabase.databasePath, null, 0);
        db.execSQL("UPDATE mrrfish SET fishrecords='1200', fishbait='Червь', fishloc='Пруд', fishcount='3' WHERE fishname='лещ'");
        db.execSQL("UPDATE mrrfish SET fishrecords='250', fishbait='Червь', fishloc='Озеро', fishcount='2' WHERE fishname='окунь'");
        db.close();
        NewsPaperMyrecords records = page(menu, R.string.news_myrecords, NewsPaperMyrecords.class);
        ListView list = list(records, R.id.newspaper_myrecord_list, 2);
        assertEquals("лещ", row(list, 0, "fish"));
        assertEquals("вес: 1.2 кг.", row(list, 0, "field1"));
        assertEquals("наживка: червь\r\nлокация: Озеро", row(list, 1, "field2"));
        assertEquals("пойманно: 2шт.", row(list, 1, "field3"));
        Game.assertText("всего пойманно: 5шт.", records, R.id.newspaper_myrecords_allfishcount);
        records.findViewById(R.id.newspaper_myrecords_cleaner).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list(records, R.id.newspaper_myrecord_list, 0);
        Game.assertText("всего пойманно: 0шт.", records, R.id.newspaper_myrecords_allfishcount);
    }

    @Test
    public void tournamentInfoPlayersAndRegisteringOnlyOnce() {
        NewsPaperTour tours = page(newspaper(), R.string.news_tour, NewsPaperTour.class);
        ListView list = list(tours, R.id.newspaper_tour_list, 2);
        assertEquals("Кубок Озера", row(list, 0, "name"));
        assertEquals("записалось - 0", row(list, 0, "count"));
        list.performItemClick(null, 0, 0);
        Game.await("tour info", () -> tours.tourDialog != null);
        Dialog info = tours.tourDialog;
        assertEquals("Арбитр:Смотритель", ((TextView) info.findViewById(R.id.tour_register_arbitr)).getText().toString());
        info.findViewById(R.id.tour_registrer_reg).performClick();
        Game.awaitToast("Поздравляем. Вы записались на турнир Кубок Озера");
        info.findViewById(R.id.tour_registrer_reg).performClick();
        Game.awaitToast("Запись не возможна. Видимо, турнир начался, либо вы уже записаны.");
        info.findViewById(R.id.tour_register_view).performClick();
        Game.await("players", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tourusers_text) != null);
        assertEquals("Рыбак\r\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tourusers_text)).getText().toString());
    }

    @Test
    public void noTournamentLeavesTheListEmpty() {
        synchronized (GameServer.instance) {
            NewsCommands.current.tours.clear();
        }
        NewsPaperTour tours = page(newspaper(), R.string.news_tour, NewsPaperTour.class);
        Game.await("reply", () -> tours.waitDialog == null);
        assertNull(((ListView) tours.findViewById(R.id.newspaper_tour_list)).getAdapter());
        assertNothingFailed();
    }

    @Test
    public void pricesListTheFishAndARefusalShowsNothing() {
        NewsPaperMain menu = newspaper();
        ListView list = list(page(menu, R.string.news_price, NewsPaperPrice.class), R.id.news_prace_list, 5);
        assertEquals("лещ", row(list, 3, "fish"));
        assertEquals("зачетный вес: 1000 гр.", row(list, 3, "field1"));
        assertEquals("цена: 6руб. за 100гр.", row(list, 3, "field2"));
        assertEquals("грамм за очко опыта: 100", row(list, 3, "field3"));
        // a server that refuses: "getprice/not possible"; the jupdate after it closes the wait
        GameServer.instance.commands.remove("getprice");
        ShadowLog.clear();
        NewsPaperPrice refused = page(menu, R.string.news_price, NewsPaperPrice.class);
        BroadcastActions.sendSessionBroadcast(refused.activeActivity, "jupdate");
        Game.await("replies", () -> refused.waitDialog == null);
        assertNull(((ListView) refused.findViewById(R.id.news_prace_list)).getAdapter());
        assertNothingFailed();
    }
}
