package app.bag.ui;

import android.view.View;
import android.widget.TextView;

import com.game.mrr.Location;

/**
 * One depth step per click: mode 0 deeper, 1 shallower.
 */
public final class DepthClickListener implements View.OnClickListener {
    public final int mode;
    public final Location location;
    public final TextView view;

    public DepthClickListener(Location location, TextView view, int mode) {
        this.mode = mode;
        this.location = location;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        new ValueAdjustTask(this.location, this.view, this.mode).run();
    }
}
