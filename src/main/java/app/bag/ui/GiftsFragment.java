/*
 * Shows the viewed user's gifts in a grid, built from the gifts in the UserInfo held in callback.
 * callback must be set through setUserInfo before onCreate, because onCreate builds the first list
 * from it and hands that same list to the adapter. initViews and setUserInfo then refill that list
 * in place and notify the adapter. onCommand answers server commands by asking for fresh user info
 * or by resetting the new-gift marker.
 */
package app.bag.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import sorting.GiftComparator;
import app.norrofen.BroadcastActions;
import app.sheet.ActionSheet;
import app.ui.BaseFragment;
import app.ui.MixedListAdapter;
import app.ui.NotificationContent;
import app.ui.Notifications;
import app.ui.UserInfo;
import app.ui.UserPageItem;

import com.game.mrr.R;

import java.util.ArrayList;
import java.util.Collections;

public class GiftsFragment extends BaseFragment {

    public static final int defaultMode = 0;

    public Context context;
    public ArrayList giftItems;
    public MixedListAdapter giftAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.userpage_fragment_gifts;
    }

    @Override
    public final View bindView(View view) {
        GridView giftGrid=(GridView)view.findViewById(R.id.userpage_giftlist);
        TextView emptyText =(TextView)view.findViewById(R.id.empty_text);
        emptyText.setText("нет подарков");

        giftGrid.setEmptyView(emptyText);
        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new RowClickListener(this,7));
        return view;
    }

    @Override
    public final void initViews() {
        Notifications.removeRepeatedWindow();
        BroadcastActions.sendSessionBroadcast(context, "resetNewGift");
        // Cleared and refilled in place, so the field keeps the same instance that onCreate passed
        // to the adapter.
        giftItems.clear();
        giftItems.addAll(buildGiftItems());
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCommand(String command, String args[]) {
        // A reply whose second argument is "not possible" is ignored. Otherwise the user's info is
        // requested again by login.
        if (command.equals("removeGift")) {
            if (args.length > 1 && args[1].equals("not possible"))
                return;
            BroadcastActions.sendSessionBroadcast(
                context, "getuserinfo/" + callback.login);
        } else if (command.equals("newGift")) {
            Notifications.removeRepeatedWindow();
            BroadcastActions.sendSessionBroadcast(context, "resetNewGift");
        }
    }

    @Override
    public final void setUserInfo(UserInfo userInfo) {
        this.callback = userInfo;
        ArrayList gifts = giftItems;
        // Before onCreate both fields are still null, so only callback is stored, and the list is
        // built later in onCreate.
        if (gifts == null && giftAdapter == null)
            return;

        gifts.clear();
        giftItems.addAll(buildGiftItems());
        giftAdapter.notifyDataSetChanged();
    }

    public final ArrayList buildGiftItems() {
        ArrayList gifts = new ArrayList();
        for (Object entry : callback.gifts) {
            NotificationContent gift = (NotificationContent) entry;
            UserPageItem item = new UserPageItem();
            item.text = gift.buttonLabel;
            item.title = gift.message;
            item.type = 4;
            item.args = new Object[]{gift.url, gift.title};
            // getIdentifier returns 0 when no drawable matches. A title of "5" with no gift_5
            // drawable therefore falls back to gift_0.
            item.iconRes = context.getResources().getIdentifier(String.format("gift_%s", gift.title), "drawable", context.getPackageName());
            if (item.iconRes == 0)
                item.iconRes = R.drawable.gift_0;

            gifts.add(item);
        }
        // Sorting happens after every item is built, using a comparator that is also given this
        // fragment.
        Collections.sort(gifts, new GiftComparator(this));
        return gifts;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = requireContext();
        this.giftItems = buildGiftItems();
        this.giftAdapter = new MixedListAdapter(context, giftItems, 0);
        new ActionSheet(context);
    }
}
