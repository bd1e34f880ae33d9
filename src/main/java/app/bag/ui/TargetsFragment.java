/*
 * Lists the user's achievements in a grid, loaded once from the server. onCreate makes the empty
 * list and its adapter. initViews requests "getachinfo" while loaded is false, and onCommand
 * parses the reply into that same list and sets loaded. Handler message 300 is sent with the
 * request and 301 after parsing.
 */
package app.bag.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.norrofen.BroadcastActions;
import app.ui.BaseFragment;
import app.ui.MixedListAdapter;
import app.ui.UserPageItem;

import com.game.mrr.R;

import java.util.ArrayList;

public class TargetsFragment extends BaseFragment {

    public MixedListAdapter adapter;
    public ArrayList items;
    public boolean loaded=false;

    @Override
    public final int getLayoutId() {
        return R.layout.userpage_fragment_target;
    }

    @Override
    public final View bindView(View view) {
        GridView gvTarget=(GridView)view.findViewById(R.id.userpage_targetlist);
        gvTarget.setAdapter(adapter);
        gvTarget.setOnItemClickListener(new RowClickListener(this,8));
        return view;
    }

    @Override
    public final void initViews() {
        adapter.notifyDataSetChanged();
        if (handler != null && !loaded) {
            handler.sendEmptyMessage(300);
            BroadcastActions.sendSessionBroadcast(requireContext(), "getachinfo");
        }
    }

    @Override
    public final void onCommand(String command, String args[]) {
        if (!command.equals("getachinfo") || args.length <= 1 || args[1].equals("not possible"))
            return;

        // Records are split on | and fields on #, in the order icon suffix, title, text and two
        // integers. For example, "x#Gold#Win 3#1#3" gives an item titled Gold with args {1, 3} and
        // icon ach_x. An empty record stops the loop, so anything after "||" is dropped.
        for (String achText : args[1].split("\\|")) {
            if (achText.isEmpty())
                break;
            String ach[] = achText.split("\\#");
            UserPageItem item = new UserPageItem();
            item.title = ach[1];
            item.text = ach[2];
            int p1 = Integer.parseInt(ach[3]);
            int p2 = Integer.parseInt(ach[4]);
            item.iconRes = requireContext().getResources().getIdentifier(String.format("ach_%s", ach[0]), "drawable", requireContext().getPackageName());
            item.args = new Object[] {p1, p2};
            item.type = 3;
            this.items.add(item);
        }
        loaded=true;
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(301);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.items=new ArrayList();
        this.loaded=false;
        this.adapter=new MixedListAdapter(requireContext(), this.items, 0);
    }
}
