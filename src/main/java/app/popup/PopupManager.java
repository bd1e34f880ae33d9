package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup menu of icon rows under an anchor view. Choosing a row closes the popup and tells the
 * listener the row's id and the data given to show.
 */
public final class PopupManager {
    public RefreshListener listener;
    private final Context context;
    private final LinearLayout rows;
    private PopupWindow window;
    private Object data;

    public PopupManager(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xF0203040);
    }

    public void addItem(final PopupItem item) {
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(Color.WHITE);
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 12, 24, 12);
        row.setCompoundDrawablePadding(12);
        if (item.icon != null) {
            item.icon.setBounds(0, 0, 48, 48);
            row.setCompoundDrawables(item.icon, null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onItemSelected(item.id, data);
            }
        });
        rows.addView(row);
    }

    public void show(View anchor) {
        show(anchor, null);
    }

    public void show(View anchor, Object data) {
        dismiss();
        this.data = data;
        window = new PopupWindow(rows, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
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

    public void destroy() {
        dismiss();
        listener = null;
    }
}
