/*
 * Dialog listing purchasable gifts by group. parseGifts fills the price, groupOrder and
 * itemsByGroup, and onCreate wraps those same collections in a GiftListAdapter. onCreateView shows
 * the price, empty text and list, and installs the click listener. The price is read only when the
 * view is created, so parseGifts must run before then for it to show.
 */
package zalnotra;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.game.mrr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sorting.GiftComparator;

public class ZalnoTraFragment extends DialogFragment {

    /**
     * Maps each group name to its gifts; shared with the adapter.
     */
    public final HashMap itemsByGroup = new HashMap<>();
    /**
     * Group names in display order, possibly repeated; shared with the adapter.
     */
    public final ArrayList groupOrder = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.gift_shop_layout, container, false);
            ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.giftsshop_list);
            TextView emptyText = (TextView) view.findViewById(R.id.giftsshop_empty_text);
            TextView priceText = (TextView) view.findViewById(R.id.giftsshop_price);
            emptyText.setText("подарки не завезли");
            priceText.setText("Стоимость подарка: " + this.price + "руб.");
            expandableListView.setEmptyView(emptyText);
            expandableListView.setAdapter(this.adapter);
            expandableListView.setOnChildClickListener(new GiftChildClickListener(this));
            // Stretches the dialog window horizontally. requireDialog throws if no dialog exists,
            // which the catch below turns into a null view.
            this.requireDialog().getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // parts[1] is the price, parts[2] holds groups separated by '@', each "group|id#name|id#name..."
    public final void parseGifts(String[] parts) {
        this.price = parts[1];
        // Limit -1 keeps trailing empty pieces, which the emptiness checks skip. For example,
        // "Flowers|3#Rose|1#Tulip@" gives group Flowers with gifts 3/Rose and 1/Tulip, then an
        // empty piece.
        for (String group : parts[2].split("\\@", -1)) {
            if (!group.isEmpty()) {
                String[] groupFields = group.split("\\|", -1);
                String groupName = groupFields[0];
                this.groupOrder.add(groupName);
                List<GiftItem> gifts = (List)this.itemsByGroup.get(groupName);
                // A repeated group name reuses its list and appends items, while groupOrder gets
                // the name again.
                if (!this.itemsByGroup.containsKey(groupName)) {
                    gifts = new ArrayList<>();
                    this.itemsByGroup.put(groupName, gifts);
                }

                for (int i = 1; i < groupFields.length; ++i) {
                    if (!groupFields[i].isEmpty()) {
                        String[] giftFields = groupFields[i].split("#", -1);
                        GiftItem item = new GiftItem();
                        // A non-numeric id throws NumberFormatException out of parseGifts.
                        item.iconIndex = Integer.parseInt(giftFields[0]);
                        item.name = giftFields[1];
                        gifts.add(item);
                    }
                }
                Collections.sort(gifts, new GiftComparator(this));
            }
        }
    }



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before onCreateView, which hands this adapter to the list.
        this.adapter = new GiftListAdapter(this, this.requireContext(), this.groupOrder, this.itemsByGroup);
    }

    public String price;
    public String playerName;

    public GiftListAdapter adapter;

}
