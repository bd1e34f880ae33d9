package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.overlay.MutablePair;

import app.bag.ui.BagState;
import app.bag.ui.KeyValuePair;
import app.norrofen.FishDatabase;
import app.overlay.BouncingBadge;
import app.overlay.FishingThread;
import app.overlay.SpinningIndicator;
import app.overlay.WeatherPanel;
import app.settings.AppSettings;
import app.ui.AppDialog;
import app.ui.TouchCheckBox;
import app.util.BitmapLoader;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import stubs.server.GameServer;
import stubs.server.Player;

/**
 * The map and the fishing location, played through their own views against the stand-in server.
 * The game thread runs in real time and draws on the SurfaceView (PaintedSurface lends it a canvas).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FishingTest.PaintedSurface.class)
public class FishingTest {
    /** The location button in the 480x640 back buffer, and a water cell (col 12, row 10 of the lake: 80 cm) to aim at. */
    static final int BX = 411, BY = 566, WX = 250, WY = 380;

    static Location location;

    @Before
    public void setUp() throws Exception {
        Game.reset();
        PaintedSurface.shown = null;
    }

    @After
    public void tearDown() {
        if (location != null && location.fishingThread != null)
            location.fishingThread.running = false;
        location = null;
        GameServer.stop();
    }

    @Test
    public void mapFirstTapNamesTheLakeSecondTravelsThere() throws Exception {
        Map map = openMap();
        TouchCheckBox lake = (TouchCheckBox) map.pendingItems.get(0);
        assertEquals(map.toScreenPixels(70f), (int) lake.getX());
        assertEquals("Озеро", ((KeyValuePair) lake.getTag()).key);
        tap(lake, 5, 5);
        Game.assertText("Озеро", map, R.id.map_name);
        assertNull(shadowOf(map).peekNextStartedActivity());
        tap(lake, 5, 5);
        assertTrue(shown("Переезжаем"));
        location = Game.open(map, Location.class);
        assertEquals("Озеро", player().location);
    }

    @Test
    public void unknownLocationIsRefusedWithTheServersText() throws Exception {
        Map map = openMap();
        TouchCheckBox pond = (TouchCheckBox) map.pendingItems.get(1);
        pond.setTag(new KeyValuePair(map, "Болото", "swamp")); // an entry the server does not know
        tap(pond, 5, 5);
        tap(pond, 5, 5);
        Game.awaitToast("Водоём закрыт для посещения");
        assertNull(player().location);
        assertFalse(map.isFinishing());
    }

    @Test
    public void locationWithoutDataReturnsToBase() throws Exception {
        Map map = openMap();
        TouchCheckBox pond = (TouchCheckBox) map.pendingItems.get(1);
        pond.setTag(new KeyValuePair(map, "Пруд", "none")); // a known place whose folder holds no data
        tap(pond, 5, 5);
        tap(pond, 5, 5);
        Intent[] next = new Intent[1];
        Game.await("the location", () -> (next[0] = shadowOf(map).getNextStartedActivity()) != null);
        // finish() in onCreate: Android goes straight on to onDestroy
        ActivityController<Location> loc = Robolectric.buildActivity(Location.class, next[0]).create();
        assertTrue(loc.get().isFinishing());
        loc.destroy();
        Game.open(loc.get(), baza.class);
        Game.awaitToast("Ошибка загрузки локации");
    }

    @Test
    public void theGameThreadDrawsTheLocation() throws Exception {
        Location loc = arrive();
        FishingThread f = loc.fishingThread;
        PaintedSurface.shown = null;
        waitFor("a frame", 5, () -> PaintedSurface.shown != null);
        Bitmap frame = PaintedSurface.shown;
        new java.io.File("target/screenshots").mkdirs();
        try (java.io.FileOutputStream png = new java.io.FileOutputStream("target/screenshots/location.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < frame.getHeight(); y += 4)
            for (int x = 0; x < frame.getWidth(); x += 4)
                colours.add(frame.getPixel(x, y));
        assertTrue(colours.size() > 20);
        int sky = frame.getPixel(frame.getWidth() / 2, 1);
        assertTrue(Integer.toHexString(sky), (sky & 0xff) > 0x60 && (sky >> 16 & 0xff) < 0x30);
        String image = f.dayImageShown ? "image.jpg" : "image_night.jpg";
        Bitmap lake = BitmapLoader.load(loc, "/location/lake/" + image);
        assertNear(lake.getPixel(240, 300), frame.getPixel(160, 200 + f.waterTop));
        Bitmap menu = f.menuButton.image;
        assertNear(menu.getPixel(menu.getWidth() / 2, 2), frame.getPixel((int) f.menuButton.x + menu.getWidth() / 2, 10));
    }

    /** The scene is scaled with filtering: a drawn pixel is within a few steps of its source. */
    static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
    }

    @Test
    public void depthButtonsStepWithinBoundsAndTheDepthIsKept() throws Exception {
        Location loc = arrive();
        tap(loc.canvasView, loc.fishingThread.menuButton.x + 5, 15);
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] items = new String[menu.getChildCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = ((TextView) menu.getChildAt(i)).getText().toString();
        assertEquals("[ЧАТ, РЮКЗАК, ГЛУБИНА, МОЙ ПРОФИЛЬ]", java.util.Arrays.toString(items));
        menu.getChildAt(2).performClick();
        Dialog deep = ShadowDialog.getLatestDialog();
        TextView value = deep.findViewById(R.id.deepvalue);
        assertEquals("10", value.getText().toString());
        deep.findViewById(R.id.deepdown).performClick();
        assertEquals("10", value.getText().toString());
        deep.findViewById(R.id.deepup).performClick();
        assertEquals("15", value.getText().toString());
        View up = deep.findViewById(R.id.deepup);
        long t = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor("held steps", 5, () -> Integer.parseInt(value.getText().toString()) >= 30);
        up.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int depth = Integer.parseInt(value.getText().toString());
        // a hold that the system cancels stops stepping too
        t = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(depth), value.getText().toString());
        assertEquals(depth, loc.fishingThread.getMaxDepth());
        deep.cancel();
        press(loc, BX, BY);
        waitFor("the cast", 2, () -> loc.fishingThread.state == 2);
        assertEquals(depth, loc.getSharedPreferences("AndroidMRR", 0).getInt("lastdeep", 0));
    }

    @Test
    public void backAsksAndYesReturnsToBase() throws Exception {
        Location loc = arrive();
        goBack(loc);
        assertNull(player().location);
    }

    @Test
    public void fullCatchGoesToTheKeepnetAndThePersonalRecord() throws Exception {
        Location loc = arrive();
        FishingThread f = loc.fishingThread;
        hook(loc);
        hold(loc, true);
        waitFor("the catch", 20, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fishsave_text2) != null);
        hold(loc, false);
        String fish;
        synchronized (GameServer.instance) {
            fish = player().keepnet[0];
        }
        String name = fish.split("\\.")[0];
        int grams = Integer.parseInt(fish.split("\\.")[1]);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(name.toUpperCase(), text(d, R.id.fishsave_text2));
        assertEquals(grams + " гр.", text(d, R.id.fishsave_text2_1));
        assertEquals(String.valueOf(grams / 10), text(d, R.id.savefishpoints));
        assertEquals(grams >= 200 ? "Зачет" : "Незачет", text(d, R.id.savefish_setoff));
        assertTrue(text(d, R.id.fishsave_text3).length() > 20);
        d.findViewById(R.id.fishsave_button).performClick();
        assertFalse(d.isShowing());
        waitFor("keepnet", 5, () -> fish.equals(BagState.getSadokNames()[0]));
        assertEquals(1, f.state);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FishDatabase.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select fishrecords, fishcount, fishloc from mrrfish where fishname = ?", new String[]{name})) {
            c.moveToFirst();
            assertEquals(grams + "/1/Озеро", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2));
        }
        db.close();
    }

    @Test
    public void tooMuchPullBreaksTheLineAndTheRodIsIncomplete() throws Exception {
        GameServer.instance.player("Рыбак").mounted[2] = "Леска 0.08#10#0#0#\\image\\shop\\line_1.png";
        Location loc = arrive();
        hook(loc);
        hold(loc, true);
        waitFor("the break", 10, () -> shown("Порвалась леска!"));
        hold(loc, false);
        waitFor("the update", 5, () -> !BagState.isCollectSpinReady());
        assertNull(player().mounted[2]);
        press(loc, BX, BY);
        Game.awaitToast("Удочка-то не собрана");
        assertEquals(1, loc.fishingThread.state);
    }

    @Test
    public void aStrikeDuringTheNibbleLosesTheFish() throws Exception {
        Location loc = arrive();
        FishingThread f = loc.fishingThread;
        cast(loc);
        waitFor("the nibble", 6, () -> f.state == 3);
        press(loc, BX, BY);
        waitFor("the loss", 2, () -> f.state == 1);
        Thread.sleep(1000);
        assertEquals(1, f.state);
        assertEquals(0f, f.reelSpeed, 0f);
    }

    @Test
    public void theBobberDraggedByABiteStopsAtTheShore() throws Exception {
        Location loc = arrive();
        FishingThread f = loc.fishingThread;
        waitFor("the game", 5, () -> f.running);
        synchronized (f) {
            // the bobber in the lake's first water cell of row 0 (cells 0-2 are land), aimed far off
            f.fishX = 65;
            f.fishY = f.gridTop + 10;
            f.biteWindow = new MutablePair(9, 0, 6);
            f.fightTicks = 100;
            f.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    return 0;
                }
            };
            f.fishVelocity = new MutablePair(9, Integer.valueOf(-1), Integer.valueOf(0));
            for (int i = 0; i < 60; i++)
                f.updateFight();
            assertEquals(3, f.fishX / 20);
        }
    }

    @Test
    public void aHungryPlayerDoesNotCast() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AndroidMRR", 0).edit().putFloat("satiety", 0f).commit();
        Location loc = arrive();
        press(loc, BX, BY);
        Game.awaitToast("Есть хочу, ловить не буду");
        assertEquals(1, loc.fishingThread.state);
    }

    @Test
    public void theWeatherIconShowsTheServersReadings() throws Exception {
        Location loc = arrive();
        WeatherPanel panel = loc.fishingThread.weatherIcon;
        // the icon is drawn at the panel's top left corner: a tap just below it leaves the weather shut
        tap(loc.canvasView, panel.panelRect.left + 2, panel.panelRect.top + WeatherPanel.background.getHeight() + 4);
        assertFalse(panel.expanded);
        tap(loc.canvasView, panel.panelRect.centerX(), panel.panelRect.centerY());
        String reply = GameServer.instance.commands.get("w").run(null, new String[]{"w"}, "w");
        waitFor("the readings", 5, () -> panel.readings != null);
        assertEquals(reply.substring(2), String.join("|", panel.readings));
        assertTrue(panel.expanded && panel.settled);
    }

    @Test
    public void serverMessagesReachBannersChatAndDialogs() throws Exception {
        Location loc = arrive();
        int mails = SpinningIndicator.value, infos = BouncingBadge.count;
        GameServer.instance.push("Рыбак", "sm/privatemail/Смотритель/Привет");
        waitFor("the mail icon", 5, () -> SpinningIndicator.value == mails + 1);
        assertEquals("Привет", AppSettings.getInstance().messages.get(AppSettings.getInstance().messages.size() - 1).secondaryText);
        waitFor("the mail icon drawn", 2, () -> SpinningIndicator.iconX > 0);
        tap(loc.canvasView, SpinningIndicator.iconX, SpinningIndicator.iconY);
        assertTrue(loc.nearbyPanel.isShowing());
        loc.nearbyPanel.dismiss();
        GameServer.instance.push("Рыбак", "pw/1/q7/Турнир/Участвуете?");
        waitFor("the question", 5, () -> loc.dialogManager.currentDialog != null);
        Dialog q = loc.dialogManager.currentDialog;
        assertEquals("Участвуете?", text(q, R.id.question_text_text));
        q.findViewById(R.id.question_button_1).performClick();
        GameServer.instance.push("Рыбак", "dpw/0/i3/Новости/Клёв на озере");
        waitFor("the info badge", 5, () -> BouncingBadge.count == infos + 1);
        assertNull(loc.dialogManager.currentAltDialog);
        waitFor("the badge drawn", 2, () -> BouncingBadge.iconX > 0);
        tap(loc.canvasView, BouncingBadge.iconX, BouncingBadge.iconY);
        Dialog info = loc.dialogManager.currentAltDialog;
        assertEquals("Клёв на озере", text(info, R.id.question_text_text2));
        info.findViewById(R.id.question_button_12).performClick();
        waitFor("the answers", 5, () -> player().answers.size() == 2);
        assertEquals("[pa/q7/1, dpa/i3/0]", player().answers.toString());
        // a saved fish without the verdict field still shows its catch
        GameServer.instance.push("Рыбак", "savefish/окунь.180/18");
        waitFor("the catch", 5, () -> ShadowDialog.getLatestDialog().findViewById(R.id.savefishpoints) != null);
        assertEquals("18", text(ShadowDialog.getLatestDialog(), R.id.savefishpoints));
    }

    static Player player() {
        synchronized (GameServer.instance) {
            return GameServer.instance.player("Рыбак");
        }
    }

    static Map openMap() {
        baza base = Game.login("Рыбак", "12345");
        base.menu.listener.onItemSelected(200, null);
        Map map = Game.open(base, Map.class);
        Game.await("the markers", () -> map.pendingItems.size() == 2);
        return map;
    }

    /** Chooses the lake on the map and arrives there. */
    static Location arrive() {
        Map map = openMap();
        TouchCheckBox lake = (TouchCheckBox) map.pendingItems.get(0);
        tap(lake, 5, 5);
        tap(lake, 5, 5);
        return location = Game.open(map, Location.class);
    }

    /** Aims at the water cell and presses the button: the bobber lands there. */
    static void cast(Location loc) throws Exception {
        FishingThread f = loc.fishingThread;
        waitFor("the game", 5, () -> f.running);
        press(loc, WX, WY);
        assertEquals(WX / 20 + "," + (WY - f.gridTop) / 20, f.cursorX / 20 + "," + (f.cursorY - f.gridTop) / 20);
        press(loc, BX, BY);
        waitFor("the cast", 2, () -> f.state == 2 && f.fishX == f.cursorX);
    }

    /** Casts, waits for the bite and strikes in its window. */
    static void hook(Location loc) throws Exception {
        FishingThread f = loc.fishingThread;
        cast(loc);
        long cast = System.currentTimeMillis();
        waitFor("the nibble", 6, () -> f.state == 3);
        assertTrue(System.currentTimeMillis() - cast >= 3400);
        waitFor("the bite", 60, () -> f.state == 6);
        press(loc, BX, BY);
        waitFor("the hook", 2, () -> f.state == 4);
    }

    /** Back, and yes in the question: the base opens again. */
    static void goBack(Location loc) {
        loc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы хотите вернуться на базу?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.open(loc, baza.class);
        assertTrue(loc.isFinishing());
    }

    /** A tap on the location's canvas at a point of the 480x640 back buffer. */
    static void press(Location loc, int bx, int by) {
        FishingThread f = loc.fishingThread;
        tap(loc.canvasView, bx / f.scaleX, by * f.bgRect.height() / 640f + f.waterTop);
    }

    /** Puts a finger on the button, or takes it off after a long hold. */
    static void hold(Location loc, boolean down) {
        FishingThread f = loc.fishingThread;
        long t = SystemClock.uptimeMillis();
        loc.canvasView.dispatchTouchEvent(MotionEvent.obtain(t - 1000, t, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                BX / f.scaleX, BY * f.bgRect.height() / 640f + f.waterTop, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AppDialog && text.equals(((AppDialog) d).textView.getText().toString()))
                return true;
        return false;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Game.await for the game's own pace: it runs in real time. */
    static void waitFor(String what, int seconds, BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean()) {
            assertTrue("waited in vain for: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A SurfaceView whose holder lends the game thread a real canvas once the view is laid out (as a
     * surface exists only then) and keeps the last frame posted.
     */
    @Implements(SurfaceView.class)
    public static class PaintedSurface extends ShadowSurfaceView {
        static volatile Bitmap shown;
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            private Bitmap frame;

            @Override
            public Canvas lockCanvas() {
                View view = PaintedSurface.this.realView;
                if (view.getWidth() == 0)
                    return null;
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                shown = frame;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
