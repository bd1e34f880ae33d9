package app.sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tooltip: text in a small popup under the tapped view; a tap outside closes it.
 */
public final class ActionSheet {
    public String text = "";
    private final Context context;
    private PopupWindow window;

    public ActionSheet(Context context) {
        this.context = context;
    }

    public void showAt(View anchor) {
        dismiss();
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFF3C0);
        view.setPadding(12, 8, 12, 8);
        window = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }

    public void release() {
        dismiss();
    }
}
