/*
 * Shows the viewed user's stats and ranks from the UserInfo held in callback. onCreate builds one
 * ActionSheet on the host activity. bindView fills the four stat texts and the rank grid, and
 * gives each stat icon and each stat text a StatClickListener whose code picks the label that
 * sheet shows. initViews and onCommand do nothing, so new data appears only when the view is bound
 * again.
 */
package app.bag.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.game.mrr.gui_helpers.ExpandableHeightGridView;

import app.events.ItemClickDispatcher;
import app.sheet.ActionSheet;
import app.ui.BaseFragment;
import app.ui.MixedListAdapter;
import app.ui.UserPageItem;

import com.game.mrr.R;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {

    public FragmentActivity activity;
    public ActionSheet userActions;

    @Override
    public final int getLayoutId() {
        return R.layout.userpage_fragment_main;
    }

    @Override
    public final View bindView(View view) {
        TextView texp =(TextView)view.findViewById(R.id.userpage_exp);
        TextView tkarma =(TextView)view.findViewById(R.id.userpage_karma);
        TextView twins =(TextView)view.findViewById(R.id.userpage_wins);
        TextView tteam =(TextView)view.findViewById(R.id.userpage_team);
        ExpandableHeightGridView gvRank=(ExpandableHeightGridView)view.findViewById(R.id.userpage_rank);

        ((ImageView)view.findViewById(R.id.userpage_exp_image)).setOnClickListener(new StatClickListener(this,0));
        ((ImageView)view.findViewById(R.id.userpage_karma_image)).setOnClickListener(new StatClickListener(this,1));
        ((ImageView)view.findViewById(R.id.userpage_team_image)).setOnClickListener(new StatClickListener(this,2));
        ((ImageView)view.findViewById(R.id.userpage_wins_image)).setOnClickListener(new StatClickListener(this,3));

        TextView emptyText =(TextView)view.findViewById(R.id.empty_text);
        Context context = requireContext();

        // Each rank string becomes a type-1 item with the rank icon and empty text. With no ranks,
        // the grid shows empty_text instead.
        ArrayList items = new ArrayList();
        for (String rank : callback.ranks) {
            UserPageItem item = new UserPageItem();
            item.type = 1;
            item.title = rank;
            item.text = "";
            item.iconRes = R.drawable.rank;
            items.add(item);
        }

        MixedListAdapter rankAdapter = new MixedListAdapter(context, items, 0);
        gvRank.setEmptyView(emptyText);
        gvRank.setExpanded(true);
        gvRank.setAdapter(rankAdapter);
        gvRank.setOnItemClickListener(new ItemClickDispatcher(5,this,rankAdapter));
        // The texts use codes 4 to 7 and the icons above use 0 to 3. StatClickListener maps exp to
        // 0 or 4, karma to 1 or 5, team to 2 or 7, and wins to 3 or 6, so each icon and its text
        // show the same label.
        texp.setText(String.valueOf(callback.exp));
        texp.setOnClickListener(new StatClickListener(this,4));
        tkarma.setText(String.valueOf(callback.karma));
        tkarma.setOnClickListener(new StatClickListener(this,5));
        twins.setText(String.valueOf(callback.wins));
        twins.setOnClickListener(new StatClickListener(this,6));
        tteam.setText(String.valueOf(callback.team));
        tteam.setOnClickListener(new StatClickListener(this,7));

        return view;
    }

    @Override
    public final void initViews() {}

    @Override
    public final void onCommand(String command, String args[]) {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is null when the fragment has no host, and the sheet is then built with null.
        FragmentActivity activity = getActivity();
        this.activity = activity;
        this.userActions = new ActionSheet(activity);
    }
}
