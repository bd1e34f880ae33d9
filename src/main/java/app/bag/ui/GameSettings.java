package app.bag.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.overlay.BubbleAssets;

import java.util.Arrays;

/**
 * The player's local settings and state, kept in the preferences file "AndroidMRR": the login,
 * the flags the settings screen edits, and the food list with the satiety level.
 */
public final class GameSettings {
    public static String playerName = "";
    public static String password = "";
    public static String passwordHash = "";

    public static boolean soundEnabled = true;
    public static boolean musicOn = true;
    public static boolean vibrationOn = true;
    public static boolean smoothScene = true;
    public static boolean showBanner = true;
    public static boolean bubblesEnabled = true;
    public static boolean invertGraph = false;
    public static boolean sendOnEnter = true;
    public static boolean keepScreenOn = true;

    public static boolean sysop = false;
    public static boolean stealthMode = false;
    public static boolean inBackground = false;

    public static String currentLocation = "";
    public static String locationPath = "";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE);
    }

    public static void loadSettings(Context ctx) {
        SharedPreferences p = prefs(ctx);
        soundEnabled = p.getBoolean("soundEnabled", true);
        musicOn = p.getBoolean("musicOn", true);
        vibrationOn = p.getBoolean("vibrationOn", true);
        smoothScene = p.getBoolean("smoothScene", true);
        showBanner = p.getBoolean("showBanner", true);
        bubblesEnabled = p.getBoolean("bubblesEnabled", true);
        invertGraph = p.getBoolean("invertGraph", false);
        sendOnEnter = p.getBoolean("sendOnEnter", true);
        keepScreenOn = p.getBoolean("keepScreenOn", true);
        synchronized (BubbleAssets.class) {
            BubbleAssets.bubbles.clear();
            String food = p.getString("food", "");
            if (!food.isEmpty())
                BubbleAssets.bubbles.addAll(Arrays.asList(food.split("\n")));
            BubbleAssets.satietyLevel = p.getFloat("satiety", 20.0f);
        }
    }

    public static void loadPassword(Context ctx) {
        password = prefs(ctx).getString("password", "");
    }

    public static void loadPlayerName(Context ctx) {
        playerName = prefs(ctx).getString("playerName", "");
    }

    public static void loadPasswordHash(Context ctx) {
        passwordHash = prefs(ctx).getString("passwordHash", "");
    }

    /** Writes the login and everything applySettings writes. */
    public static void save(Context ctx) {
        prefs(ctx).edit().putString("playerName", playerName).putString("password", password)
                .putString("passwordHash", passwordHash).apply();
        applySettings(ctx);
    }

    /** Writes the flags, the food list and the satiety level. */
    public static void applySettings(Context ctx) {
        String food;
        float satiety;
        synchronized (BubbleAssets.class) {
            food = TextUtils.join("\n", BubbleAssets.bubbles);
            satiety = BubbleAssets.satietyLevel;
        }
        prefs(ctx).edit().putBoolean("soundEnabled", soundEnabled).putBoolean("musicOn", musicOn)
                .putBoolean("vibrationOn", vibrationOn).putBoolean("smoothScene", smoothScene)
                .putBoolean("showBanner", showBanner).putBoolean("bubblesEnabled", bubblesEnabled)
                .putBoolean("invertGraph", invertGraph).putBoolean("sendOnEnter", sendOnEnter)
                .putBoolean("keepScreenOn", keepScreenOn).putString("food", food)
                .putFloat("satiety", satiety).apply();
    }

    /** Called when the player leaves a location: keeps what was eaten and how hungry he is. */
    public static void sync(Context ctx) {
        applySettings(ctx);
    }

    /** New game: the food list is emptied. */
    public static void resetProfile(Context ctx) {
        synchronized (BubbleAssets.class) {
            BubbleAssets.bubbles.clear();
        }
        applySettings(ctx);
    }

    /** New game: the remembered float depth and location are dropped. */
    public static void resetCache(Context ctx) {
        prefs(ctx).edit().remove("lastdeep").apply();
        currentLocation = "";
        locationPath = "";
    }

    /** New game: the flags go back to their defaults. */
    public static void resetSettings(Context ctx) {
        prefs(ctx).edit().remove("soundEnabled").remove("musicOn").remove("vibrationOn")
                .remove("smoothScene").remove("showBanner").remove("bubblesEnabled")
                .remove("invertGraph").remove("sendOnEnter").remove("keepScreenOn").apply();
        loadSettings(ctx);
    }

    /** New game: satiety starts again from its initial level. */
    public static void resetStats(Context ctx) {
        synchronized (BubbleAssets.class) {
            BubbleAssets.satietyLevel = 20.0f;
        }
        applySettings(ctx);
    }
}
