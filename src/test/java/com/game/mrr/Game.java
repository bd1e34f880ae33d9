package com.game.mrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.bag.ui.BagState;
import app.settings.AppSettings;
import app.ui.Notifications;

import com.game.mrr.util.connections.SocketClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/**
 * Test helper: drives the app as a player would, against the stand-in server on loopback.
 */
public final class Game {
    public static SocketClient client;

    /** Statics outlive a test inside one Robolectric sandbox: start each test from a clean slate. */
    public static void reset() throws Exception {
        GameServer.stop();
        GameServer.start();
        SocketClient.connected = false;
        SocketClient.stopped = false;
        Notifications.toast = null;
        Notifications.popup = null;
        Notifications.dialog = null;
        Notifications.toastQueue.clear();
        Notifications.windowQueue.clear();
        Notifications.repeatQueue.clear();
        AppSettings.getInstance().messages.clear();
        BagState.playerName = "";
        client = null;
    }

    /** Runs the main looper, and the clock, until cond holds (10 s of real time at most). */
    public static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("waited in vain for: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The login screen with the socket service bound, as the splash opens it. */
    public static Auth openAuth() {
        Application app = RuntimeEnvironment.getApplication();
        client = Robolectric.buildService(SocketClient.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketClient.class), client.onBind(null));
        Auth auth = Robolectric.buildActivity(Auth.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    /** Types the name and password and presses the login button. */
    public static void enter(Auth auth, String name, String password) {
        ((EditText) auth.findViewById(R.id.playerName)).setText(name);
        ((EditText) auth.findViewById(R.id.playerPasswords)).setText(password);
        auth.findViewById(R.id.auth_enter).performClick();
    }

    /** Logs in and returns the base screen the login opens. */
    public static baza login(String name, String password) {
        Auth auth = openAuth();
        enter(auth, name, password);
        return open(auth, baza.class);
    }

    /** Waits until from starts an activity of that class, then runs it. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        await("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return run(started[0], cls);
    }

    public static <T extends Activity> T run(Intent intent, Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The text of the toast on screen (the app's toasts are custom views). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null)
            return null;
        TextView text = toast.getView().findViewById(R.id.toast_textfield);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a toast with that text. */
    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(toast()));
    }

    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
