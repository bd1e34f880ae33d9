package app.popup;

import android.graphics.drawable.Drawable;

/** One row of a popup menu. */
public final class PopupItem {
    public final int id;
    public final String title;
    public final Drawable icon;

    public PopupItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
