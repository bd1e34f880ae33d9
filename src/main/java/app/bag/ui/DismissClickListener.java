/*
 * Click listener that dismisses the dialog it was built with. Mode 0 and every other mode take the
 * same dismiss path.
 */
package app.bag.ui;

import android.app.Dialog;
import android.view.View;

import com.game.mrr.Location;

public final class DismissClickListener implements View.OnClickListener {

    public final int mode;
    public final Location location;
    public final Dialog dialog;

    public DismissClickListener(Location location, Dialog dialog, int mode) {
        this.mode = mode;
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
