/*
 * Shows a fixed gift layout with nothing to fill in; binding only asks the inflated view to lay
 * itself out again.
 */
package app.toast;

import android.content.Context;
import android.view.View;

import com.game.mrr.R;

public final class GiftDialog extends BaseToast {

    public GiftDialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.newgift_dialog;
    }

    @Override
    public final void bindViews(View view) {
        view.requestLayout();
    }
}
