package app.bag.ui;

import android.content.DialogInterface;

import app.callback.ActionListener;
import app.events.ClickDispatcher;
import app.norrofen.BroadcastActions;
import app.norrofen.FishDatabase;
import com.game.mrr.Bagpocket_1;
import com.game.mrr.NewsPaperMyrecords;
import com.game.mrr.R;

/**
 * Generic dialog button click listener used in the fisherman's bag screens.
 * Its semantics depend on {@code actionCode} and {@code target}.
 */
public final class BagDialogClickListener implements DialogInterface.OnClickListener {

    public final int actionCode;
    public final Object target;

    /**
     * Constructs the listener.
     *
     * @param target     depends on actionCode:
     *                   <ul>
     *                   <li>0 - {@link BagItemActionListener} of the selected bag item</li>
     *                   <li>1 - {@link BagpocketLongClickListener} equipment slot handler</li>
     *                   <li>2 - {@code ShowMessageTask} holding a {@link MessageHolder}</li>
     *                   <li>default - {@link ClickDispatcher} wrapping {@link NewsPaperMyrecords}</li>
     *                   </ul>
     * @param actionCode determines the click behavior
     */
    public BagDialogClickListener(Object target, int actionCode) {
        this.actionCode = actionCode;
        this.target = target;
    }

    /**
     * Dispatches the click based on actionCode:
     * <ul>
     *   <li>0 - Drops an item from the bag slot via BroadcastActions</li>
     *   <li>1 - Removes an item from the equipment slot via BroadcastActions</li>
     *   <li>2 - Invokes the stored callback, if any</li>
     *   <li>default - Resets fish records and refreshes the records list</li>
     * </ul>
     *
     * @param dialog the dialog being clicked (unused)
     * @param which  the button constant (unused)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each case casts target to the type listed in the constructor doc. A target of another
        // type throws ClassCastException.
        switch (this.actionCode) {
            case 0:
                BagItemActionListener dropListener = (BagItemActionListener) this.target;
                // Sends selectedTab minus one, then pendingTab. For example, selectedTab 2 and
                // pendingTab 5 give "dropitem/1/5".
                BroadcastActions.sendSessionBroadcast(
                        ((Bagpocket_1) dropListener.holder.source).activeActivity,
                        "dropitem/"
                                + String.valueOf(((Bagpocket_1) dropListener.holder.source).selectedTab - 1)
                                + "/"
                                + String.valueOf(((Bagpocket_1) dropListener.holder.source).pendingTab));
                Bagpocket_1 source = (Bagpocket_1) dropListener.holder.source;
                source.showWaitDialogTimed(source.getString(R.string.bag_droped));
                return;
            case 1:
                BagpocketLongClickListener itemListener = (BagpocketLongClickListener) this.target;
                // pendingAction is sent unchanged as the broadcast payload and is read at click
                // time, not when the dialog was built.
                BroadcastActions.sendSessionBroadcast(
                        itemListener.bagPocket.activeActivity,
                        itemListener.pendingAction);
                itemListener.bagPocket.showWaitDialogTimed(itemListener.bagPocket.getString(R.string.bag_removed));
                return;
            case 2:
                // With no stored callback this click does nothing.
                ActionListener callback = ((MessageHolder) ((ShowMessageTask) this.target).holder).listener;
                if (callback != null) {
                    callback.onAction();
                    return;
                }
                return;
            default:
                ClickDispatcher resetDispatcher = (ClickDispatcher) this.target;
                // Records are reset before reloading, so the list is rebuilt from the emptied
                // store.
                new FishDatabase(((NewsPaperMyrecords) resetDispatcher.target).activeActivity).resetFishRecords();
                ((NewsPaperMyrecords) resetDispatcher.target).loadRecordList();
                return;
        }
    }
}
