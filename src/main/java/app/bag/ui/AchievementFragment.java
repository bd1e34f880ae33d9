/*
 * Shows the player's achievements as a grid. bindView turns each entry of the callback's
 * achievement list into a UserPageItem, sorts the items and hands them to a MixedListAdapter, with
 * clicks routed through ItemClickDispatcher. onCreate stores the context and creates the tooltip
 * sheet, so it has to run before bindView, which reads context.
 */
package app.bag.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.events.ItemClickDispatcher;
import app.ui.Achievement;
import app.ui.BaseFragment;
import app.ui.MixedListAdapter;
import app.ui.UserPageItem;

import com.game.mrr.R;

import app.sheet.ActionSheet;
import sorting.GiftComparator;

import java.util.ArrayList;
import java.util.Collections;

/** Фрагмент достижений */
public class AchievementFragment extends BaseFragment {
    /** Контекст */
    public Context context;
    /** Всплывающее окно */
    public ActionSheet tooltipHelper;

    @Override
    public final int getLayoutId() {
        return R.layout.userpage_fragment_achiv;
    }

    @Override
    public final View bindView(View convertView) {
        GridView listView = (GridView) convertView
                .findViewById(R.id.userpage_achivementlist);
        TextView emptyText = (TextView) convertView
                .findViewById(R.id.empty_text);
        // The text view is registered as the grid's empty view, so it appears only when the
        // adapter holds no items, e.g. when the achievement list is empty.
        emptyText.setText("нет достижений");
        listView.setEmptyView(emptyText);

        ArrayList<UserPageItem> items = new ArrayList<>();
        for (final Achievement achievement : callback.achievements) {
            UserPageItem item = new UserPageItem();
            item.text = achievement.text;
            item.title = achievement.title;
            item.type = 2;
            // The icon is found by name: code "fish10" gives the drawable name "ach_fish10". When
            // no such drawable exists, getIdentifier returns 0.
            item.iconRes = context.getResources().getIdentifier(
                            String.format("ach_%s", achievement.code),
                            "drawable", context.getPackageName());
            items.add(item);
        }

        // Sorting happens before the adapter is built, so the adapter receives the list already in
        // comparator order.
        Collections.sort(items, new GiftComparator(this));

        final MixedListAdapter adapter = new MixedListAdapter(context,
                items, 0);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickDispatcher(
                4, this, adapter));

        return convertView;
    }

    @Override
    public final void onCommand(String command, String[] params) { }

    @Override
    public final void initViews() { }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = requireContext();
        tooltipHelper = new ActionSheet(context);
    }
}
