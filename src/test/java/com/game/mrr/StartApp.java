package com.game.mrr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.GameServer;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartApp).
 * Starts the stand-in game server on loopback and the app from its launcher activity under
 * Robolectric, saves each screen as target/screenshots/<n>-<screen>.png and prints its visible
 * texts. -Dlogin=name:password (a bare name: no password) goes on from the splash through the login
 * form to the base, or, when the login is refused, prints the form's toast and shows the form again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        Game.reset();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            splash first = Game.run(launch, splash.class);
            show(first);
            String login = System.getProperty("login", "");
            if (login.isEmpty())
                return;
            first.findViewById(R.id.titleimage).performClick();
            Auth auth = Game.openAuth();
            show(auth);
            String[] np = login.split(":", 2);
            Game.enter(auth, np[0], np.length > 1 ? np[1] : "");
            Game.await("the login form's answer", () -> Game.toast() != null);
            Intent next = shadowOf(auth).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(baza.class.getName())) {
                show(Game.open(auth, baza.class));
                return;
            }
            System.out.println("== login refused: " + Game.toast());
            show(auth);
        } finally {
            GameServer.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
