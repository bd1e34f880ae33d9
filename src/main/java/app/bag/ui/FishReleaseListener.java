/*
 * Confirms the release of a fish from the keep list. The Yes handler sends "fishfree/" plus the
 * name at fishIndex in BagState.getSadokNames(), then shows a timed wait dialog.
 */
package app.bag.ui;

import android.content.DialogInterface;

import app.norrofen.BroadcastActions;

import com.game.mrr.Bagpocket_3;
import com.game.mrr.R;

public final class FishReleaseListener implements DialogInterface.OnClickListener {
    /** Индекс рыбы */
    public final int fishIndex;
    /** Владелец диалога */
    public final RowClickListener host;

    public FishReleaseListener(RowClickListener host, int fishIndex) {
        this.host = host;
        this.fishIndex = fishIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // fishIndex must be a valid index into that array, and host.owner must be a Bagpocket_3 or
        // the casts fail.
        BroadcastActions.sendSessionBroadcast(((Bagpocket_3) host.owner).activeActivity,
                "fishfree/".concat(BagState.getSadokNames()[fishIndex]));
        ((Bagpocket_3) host.owner)
                .showWaitDialogTimed(((Bagpocket_3) host.owner)
                        .getString(R.string.bag_released));
    }
}
