package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import app.bag.ui.BagState;
import app.overlay.BubbleAssets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Map;

import stubs.server.GameServer;
import stubs.server.Player;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BagTest.RealGroup.class, BagTest.RealTabs.class, BagTest.RealHost.class, BagTest.RealSpec.class,
        BagTest.NoSandbox.class})
public class BagTest {
    /** Robolectric's own TabActivity/TabHost shadows never start the tabs: these let the real ones run. */
    @Implements(ActivityGroup.class)
    public static class RealGroup extends ShadowActivity {}

    @Implements(TabActivity.class)
    public static class RealTabs extends RealGroup {}

    @Implements(TabHost.class)
    public static class RealHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealSpec {}

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    Player me;
    BagMain bag;

    @Before
    public void setUp() throws Exception {
        Game.reset();
        me = GameServer.instance.player("Рыбак");
        synchronized (GameServer.instance) {
            me.rods[3] = "Спиннинг#9#5#0#\\image\\shop\\rod_3.png";
            me.baits[2] = "Опарыш#20#0#\\image\\shop\\bait_2.png";
            me.baits[5] = "Мотыль#20#0#\\image\\shop\\bait_3.png";
            me.keepnet[0] = "окунь.350";
            me.keepnet[2] = "щука.1500";
            me.bag[0] = "Эхолот";
            me.bag[1] = "Фонарик";
        }
        baza base = Game.login("Рыбак", "12345");
        Game.await("jupdate", () -> BagState.getPlayerName().equals("Рыбак"));
        base.menu.listener.onItemSelected(201, null);
        bag = Game.open(base, BagMain.class);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T tab(int i) {
        Game.await("tab " + i, () -> bag.tabHost.getTabWidget() != null && bag.tabHost.getTabWidget().getTabCount() == 4);
        bag.tabHost.setCurrentTab(i);
        shadowOf(Looper.getMainLooper()).idle();
        // on a device the LocalActivityManager gives each tab its parent; ShadowActivity keeps its own
        shadowOf(bag.getCurrentActivity()).setParent(bag);
        return (T) bag.getCurrentActivity();
    }

    /** Presses a button of the dialog on top. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String row(ListView list, int position, String key) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get(key);
    }

    @Test
    public void mountARodThenTakeItOff() {
        Bagpocket_1 tackle = tab(0);
        tackle.findViewById(R.id.bagpocket_1_Image01).performClick();
        shadowOf(tackle.itemsList).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.await("rod mounted", () -> Game.text(tackle, R.id.bagpocket_1_textView1).equals("Спиннинг"));
        assertEquals("Удочка Новичок", row(tackle.itemsList, 0, "name"));
        ImageView rod = tackle.findViewById(R.id.bagpocket_1_Image01);
        assertEquals(-1, shadowOf(rod.getDrawable()).getCreatedFromResId());
        assertNotNull(((BitmapDrawable) rod.getDrawable()).getBitmap());

        tackle.findViewById(R.id.bagpocket_1_Image01).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Game.await("rod off", () -> BagState.getCollectSpinSlots().rod == null);
        Game.assertText(tackle.getString(R.string.bag_elementnotselect), tackle, R.id.bagpocket_1_textView1);
        assertEquals(R.drawable.spin_null, shadowOf(rod.getDrawable()).getCreatedFromResId());
        assertEquals(2, tackle.itemsList.getAdapter().getCount());
        synchronized (GameServer.instance) {
            assertNull(me.mounted[0]);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        rod.performLongClick();
        Game.awaitToast(tackle.getString(R.string.bag_rod_notselect));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dropABaitButMountNoneWithoutAHook() {
        Bagpocket_1 tackle = tab(0);
        tackle.findViewById(R.id.bagpocket_1_image05).performClick();
        Game.assertText(tackle.getString(R.string.bag_baits), tackle, R.id.bagpocket_1_maintext);
        shadowOf(tackle.itemsList).performItemClick(1);
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.await("bait dropped", () -> tackle.itemsList.getAdapter().getCount() == 1);
        assertEquals("Опарыш", row(tackle.itemsList, 0, "name"));
        synchronized (GameServer.instance) {
            assertNull(me.baits[5]);
        }

        tackle.findViewById(R.id.bagpocket_1_Image04).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Game.await("hook off", () -> BagState.getCollectSpinSlots().hook == null);
        tackle.findViewById(R.id.bagpocket_1_image05).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(tackle.itemsList).performItemClick(0);
        Game.awaitToast(tackle.getString(R.string.bag_hook_notselect));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eatAFood() {
        BubbleAssets.bubbles.add("Сыр#60");
        BubbleAssets.satietyLevel = 15f;
        Bagpocket_2 food = tab(1);
        ListView list = food.findViewById(R.id.bagpocket_2_listofitems);
        assertEquals(food.getString(R.string.bag_foodvalue) + "60%", row(list, 0, "kall"));
        shadowOf(list).performItemClick(0);
        assertEquals(75f, BubbleAssets.satietyLevel, 0.01);
        assertEquals(75f, food.getSharedPreferences("AndroidMRR", 0).getFloat("satiety", 0), 0.01);
        assertEquals(food.getString(R.string.bag_needfood), row(list, 0, "name"));
    }

    @Test
    public void releaseAFish() {
        Bagpocket_3 keepnet = tab(2);
        ListView list = keepnet.findViewById(R.id.bagpocket_3_list);
        Game.assertText("1.85" + keepnet.getString(R.string.bag_kg), keepnet, R.id.bagpocket_fishnass);
        Game.assertText("2" + keepnet.getString(R.string.bag_pcs), keepnet, R.id.bagpocket3_counttext);
        shadowOf(list).performItemClick(1);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.awaitToast(keepnet.getString(R.string.bag_fishreleased));
        Game.await("keepnet", () -> list.getAdapter().getCount() == 1);
        assertEquals("ОКУНЬ", row(list, 0, "name"));
        Game.assertText("350" + keepnet.getString(R.string.bag_gr), keepnet, R.id.bagpocket_fishnass);
        synchronized (GameServer.instance) {
            assertNull(me.keepnet[2]);
        }
    }

    @Test
    public void useAndThrowAwayBagItems() {
        Bagpocket_4 sumka = tab(3);
        ListView list = sumka.findViewById(R.id.bagpocket_4_list);
        shadowOf(list).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.awaitToast(sumka.getString(R.string.bag_isdone));
        Game.await("echolot", () -> BagState.echolotOn && list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.awaitToast(sumka.getString(R.string.bag_notwork));

        shadowOf(list).performItemClick(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        Game.await("removed", () -> sumka.getString(R.string.bag_is_empty).equals(row(list, 0, "name")));
        synchronized (GameServer.instance) {
            assertNull(me.bag[1]);
        }
    }
}
