/*
 * Feeds an ExpandableListView from a list of group names and a map from each name to its GiftItem
 * list. Both collections are the fragment's own, held by reference, so gifts it parses later
 * appear without copying. Child rows show the gift's drawable and name, and group rows show the
 * name in bold.
 */
package zalnotra;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.mrr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GiftListAdapter extends BaseExpandableListAdapter {

    public final List groups;
    public final HashMap itemsByGroup;
    public final ZalnoTraFragment fragment;
    public final Context context;

    public GiftListAdapter(ZalnoTraFragment fragment, Context context, ArrayList groups, HashMap itemsByGroup) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.groups = groups;
        this.itemsByGroup = itemsByGroup;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Group position picks a name from groups, which keys into itemsByGroup. A name with no
        // map entry fails with a NullPointerException.
        return ((List)this.itemsByGroup.get(this.groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are positions only, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        GiftItem child = (GiftItem)this.getChild(groupPosition, childPosition);
        Context context = this.context;
        // Recycled rows are reused, and new rows are inflated without a parent.
        if (view == null)  view = LayoutInflater.from(context).inflate(R.layout.zalnotra_item, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.giftsshopitem_icon);
        TextView textView = (TextView)view.findViewById(R.id.giftsshopitem_text);
        // The drawable is looked up by name, e.g. iconIndex 5 gives gift_5. Resources come from
        // the fragment's context and the package name from the stored one.
        int identifier = fragment.requireContext().getResources().getIdentifier(String.format("gift_%s", child.iconIndex), "drawable", context.getPackageName());
        // fall back to the default icon when no drawable exists for this gift
        if (identifier == 0)  identifier = R.drawable.gift_0;

        imageView.setImageResource(identifier);
        textView.setText(child.name);
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Counts the list under this position's group name.
        return ((List)this.itemsByGroup.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        String groupName = (String)this.getGroup(groupPosition);
        // Same recycling as child rows; the inflater comes from the stored context.
        if (view == null)  view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.zalnotra_group, null);
        TextView textView = (TextView)view.findViewById(R.id.zalnotra_group_text);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(groupName);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every gift row is selectable, which lets the child click listener fire.
        return true;
    }

}
