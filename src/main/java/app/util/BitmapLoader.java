package app.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.game.mrr.R;

import java.io.InputStream;

/**
 * Image helpers: pictures from the assets by path, drawables by id or by name, and the system
 * notification for a push message.
 */
public final class BitmapLoader {

    /** "/image/fish/fn.jpg" or "\location\lake\image.jpg" both name an asset; null if missing. */
    public static Bitmap load(Context context, String path) {
        String name = path.replace("\\", "/");
        if (name.startsWith("/"))
            name = name.substring(1);
        try (InputStream in = context.getAssets().open(name.toLowerCase())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDrawable(Resources res, int id) {
        return ResourcesCompat.getDrawable(res, id, null);
    }

    /** A drawable found by its resource name, e.g. "ach_fish10"; null when there is none. */
    public static Drawable loadDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : getDrawable(context.getResources(), id);
    }

    public static boolean isContextFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static void showNotification(Context context, String title, String body) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Not the services' quiet "mrr" channel: a channel keeps the importance it was made with.
        nm.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify((int) System.currentTimeMillis(), new android.app.Notification.Builder(context, "push")
                .setSmallIcon(R.drawable.logo_48).setContentTitle(title).setContentText(body)
                .setAutoCancel(true).build());
    }
}
