/*
 * Handles a tap on a gift row by asking the user to confirm gifting it to the fragment's player.
 */
package zalnotra;

import android.view.View;
import android.widget.ExpandableListView;


import callbacks.Callback;

import app.ui.Notifications;

public final class GiftChildClickListener implements ExpandableListView.OnChildClickListener {

    public GiftChildClickListener(ZalnoTraFragment fragment) {
        this.fragment = fragment;
    }

    public final ZalnoTraFragment fragment;

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        ZalnoTraFragment fragment = this.fragment;
        GiftItem child = (GiftItem) fragment.adapter.getChild(groupPosition, childPosition);
        // The prompt names fragment.playerName, and the chosen GiftItem travels with the confirm
        // callback.
        Notifications.showQuestion("Покупка", "Вы действительно хотите сделать подарок для игрока " + fragment.playerName + "?", new GiftQuestionCallback(2, this, child), new Callback(this, 2));
        // Returning false reports the click as not handled.
        return false;
    }

}
