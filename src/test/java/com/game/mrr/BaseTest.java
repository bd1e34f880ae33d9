package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.bag.ui.ActionTask;
import app.bag.ui.BagState;
import app.bag.ui.GameSettings;
import app.norrofen.FishDatabase;
import app.norrofen.DeviceInfo;
import app.overlay.BubbleAssets;

import com.game.mrr.util.connections.SocketClient;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
        BubbleAssets.bubbles.clear();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    private static baza base(String name, String password) {
        baza base = Game.login(name, password);
        Game.await("jupdate", () -> BagState.money > 0 && base.waitDialog == null);
        return base;
    }

    /** Presses the base screen's button with that text. */
    private static void press(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static void choose(baza base, String item) {
        Application app = RuntimeEnvironment.getApplication();
        press(base, R.string.baza_menu);
        ViewGroup rows = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(item))
                rows.getChildAt(i).performClick();
        Game.await(item, () -> true);
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clockTicksFromServerTimeIntoTheNightAndPremiumIsShown() throws Exception {
        // Auth asks the time first, then the base: the base's own answer is the one shown.
        int[] asked = {0};
        GameServer.instance.commands.put("gettime", (s, p, t) -> ++asked[0] == 1 ? "gettime/10/0/1" : "gettime/21/59/7");
        DeviceInfo.hour = 12;
        baza base = base("Смотритель", "54321");
        Game.await("premium label", () -> ((ImageView) base.findViewById(R.id.premium_label)).getDrawable() != null);
        assertEquals(R.drawable.premiun_label, resId(base.findViewById(R.id.premium_label)));
        assertEquals(2, asked[0]);
        Game.await("the base's time", () -> Game.text(base, R.id.Timefield).equals("21:59"));
        assertEquals("Воскресенье", Game.text(base, R.id.dayname));
        assertEquals(R.drawable.baza_fon, resId(base.findViewById(R.id.baza_fon_image)));

        TimeService service = Robolectric.buildService(TimeService.class).create().get();
        new ActionTask(service, 2).run();
        Game.await("tick", () -> Game.text(base, R.id.Timefield).equals("22:00"));
        assertEquals("Воскресенье", Game.text(base, R.id.dayname));
        assertEquals(R.drawable.baza_fon_n, resId(base.findViewById(R.id.baza_fon_image)));
    }

    @Test
    public void menuAndButtonsOpenTheirScreens() throws Exception {
        baza base = base("Рыбак", "12345");
        choose(base, "КАРТА");
        assertEquals(".Map", started(base));
        choose(base, "РЮКЗАК");
        assertEquals(".BagMain", started(base));
        choose(base, "ЧАТ");
        assertTrue(base.chatDialog.isShowing());
        base.chatDialog.dismiss();
        choose(base, "ПРОФИЛЬ");
        Game.await("profile", () -> {
            Intent page = shadowOf(base).getNextStartedActivity();
            return page != null && page.getStringExtra("userinfo").startsWith("getuserinfo/Рыбак/");
        });
        choose(base, "ФОРУМ");
        Intent forum = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals(base.getString(R.string.forum_url), forum.getDataString());

        choose(base, "ОБ ИГРЕ");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] mail = {null};
        Game.await("log mail", () -> (mail[0] = shadowOf(base).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, mail[0].getAction());
        Intent send = mail[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("MRR-LOGCAT", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        int[] buttons = {R.string.baza_fishsale, R.string.baza_fishshop, R.string.baza_settings, R.string.baza_realshop, R.string.baza_newspaper};
        String[] screens = {".FishSale", ".FishShop", ".SettingsActiviti", ".RealShop", ".NewsPaperMain"};
        for (int i = 0; i < buttons.length; i++) {
            press(base, buttons[i]);
            assertEquals(screens[i], started(base));
        }
    }

    @Test
    public void boughtFoodIsChargedByTheServerAndJoinsTheFoodList() {
        baza base = base("Рыбак", "12345");
        press(base, R.string.baza_eatshop);
        Dialog shop = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.eatshop_kolbasa).performClick();
        Game.awaitToast("Вы купили полкило колбаски");
        Game.await("jupdate", () -> BagState.money == 930);
        assertEquals("[Колбаса#80]", BubbleAssets.bubbles.toString());

        // the server refuses what the player cannot pay: nothing is added
        synchronized (GameServer.instance) {
            GameServer.instance.player("Рыбак").money = 20;
        }
        shop.findViewById(R.id.eatshop_konserv).performClick();
        Game.await("refusal", () -> base.waitDialog == null);
        assertEquals(1, BubbleAssets.count());

        BagState.money = 5;
        shop.findViewById(R.id.eatshop_hleb).performClick();
        Game.awaitToast("Нехватает денег!");
        BagState.money = 930;
        for (int i = 1; i < 10; i++)
            BubbleAssets.bubbles.add("Хлеб#35");
        shop.findViewById(R.id.eatshop_hleb).performClick();
        Game.awaitToast("Да некуда уже!");
    }

    @Test
    public void newGameRestoresTheMoneyAndClearsTheFood() {
        baza base = base("Рыбак", "12345");
        synchronized (GameServer.instance) {
            GameServer.instance.player("Рыбак").money = 12;
        }
        BubbleAssets.bubbles.add("Сыр#60");
        GameSettings.soundEnabled = false;
        GameSettings.applySettings(base);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FishDatabase.databasePath, null, 0);
        db.execSQL("update mrrfish set fishrecords=900");
        db.close();
        press(base, R.string.baza_newgame);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.await("jupdate after newgame", () -> base.waitDialog == null);
        assertEquals(1000, BagState.money);
        assertEquals(0, BubbleAssets.count());
        assertTrue(GameSettings.soundEnabled);
        assertTrue(new FishDatabase(base).loadFishRecords().isEmpty());
    }

    @Test
    public void exitAsksThenClosesTheSessionAndTheScreen() {
        baza base = base("Рыбак", "12345");
        base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.await("no", () -> true);
        assertFalse(base.isFinishing());
        assertTrue(SocketClient.connected);

        base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.await("session closed", base::isFinishing);
        assertFalse(SocketClient.connected);
        assertNull(Game.client.connection);
        Game.await("server session gone", () -> GameServer.instance.sessions.isEmpty());
    }
}
