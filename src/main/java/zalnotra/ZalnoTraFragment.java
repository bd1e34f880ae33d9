package zalnotra;

import android.os.Bundle;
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

/**
 * The adapter holds this fragment's groupOrder and itemsByGroup, so parseGifts fills exactly what
 * the list displays.
 */
public class ZalnoTraFragment extends DialogFragment {

    public final HashMap itemsByGroup = new HashMap<>();
    public final ArrayList groupOrder = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.gift_shop_layout, container, false);
            ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.giftsshop_list);
            TextView textView = (TextView) view.findViewById(R.id.giftsshop_empty_text);
            TextView textView2 = (TextView) view.findViewById(R.id.giftsshop_price);
            textView.setText("подарки не завезли");
            textView2.setText("Стоимость подарка: " + this.price + "руб.");
            // The empty text shows while the adapter has no groups.
            expandableListView.setEmptyView(textView);
            expandableListView.setAdapter(this.adapter);
            expandableListView.setOnChildClickListener(new GiftChildClickListener(this));
            // 7 = Gravity.FILL_HORIZONTAL
            this.requireDialog().getWindow().getAttributes().gravity = 7;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // parts[1] is the price, parts[2] holds groups separated by '@', each "group|id#name|id#name..."
    public final void parseGifts(String[] parts) {
        this.price = parts[1];
        // With limit -1 trailing empty pieces are kept, and the check below skips them. Example:
        // "a|1#x@" gives "a|1#x" and "".
        for (String s : parts[2].split("\\@", -1)) {
            if (!s.isEmpty()) {
                String[] xparts = s.split("\\|", -1);
                String lx = xparts[0];
                // A group name appearing twice is added twice, giving two group rows that share
                // one list.
                this.groupOrder.add(lx);
                List<GiftItem> list2 = (List)this.itemsByGroup.get(lx);
                if (!this.itemsByGroup.containsKey(lx)) {
                    list2 = new ArrayList<>();
                    this.itemsByGroup.put(lx, list2);
                }

                // Example: "Flowers|3#Rose|7#Tulip" adds (3, Rose) and (7, Tulip) to Flowers.
                // Input without '#' throws ArrayIndexOutOfBoundsException; a non-numeric id throws
                // NumberFormatException.
                for (int i = 1; i < xparts.length; ++i) {
                    if (!xparts[i].isEmpty()) {
                        String[] parts2 = xparts[i].split("#", -1);
                        GiftItem item = new GiftItem();
                        item.iconIndex = Integer.parseInt(parts2[0]);
                        item.name = parts2[1];
                        list2.add(item);
                    }
                }
                Collections.sort(list2, new GiftComparator(this));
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
