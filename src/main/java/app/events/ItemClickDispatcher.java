/*
 * Handles row clicks in list views. mode chooses how the row is handled, and source is the screen,
 * cast per mode. extra works in both directions: modes 2 and 3 write into it a command prefix or
 * the chosen row's map for the dialog listeners, which receive this dispatcher, while mode 4 and
 * the default branch read a MixedListAdapter from it, given through the three-argument
 * constructor. Mode 2 serves the Bagpocket_1 tackle list, mode 3 the Bagpocket_4 item list, mode 4
 * achievements, and any other mode ranks.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.bag.ui.AchievementFragment;
import app.bag.ui.BagItemActionListener;
import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.ItemUseListener;
import app.bag.ui.MainFragment;
import app.items.BagSlots;
import app.ui.MixedListAdapter;
import app.ui.Notifications;
import app.ui.UserPageItem;

import com.game.mrr.Bagpocket_1;
import com.game.mrr.Bagpocket_4;
import com.game.mrr.R;

import java.util.HashMap;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final Object source;
    /**
     * Left mutable because each click overwrites it before opening a dialog whose listeners read
     * it later.
     */
    public Object extra;
    public int mode;

    public ItemClickDispatcher(Bagpocket_1 bagpocket_1) {
        this.source = bagpocket_1;
        this.mode = 2;
    }

    public ItemClickDispatcher(Bagpocket_4 bagpocket_4) {
        this.source = bagpocket_4;
        this.mode = 3;
    }

    public ItemClickDispatcher(BaseGameActivity baseGameActivity, int mode) {
        this.mode = mode;
        this.source = baseGameActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 2:
                ((Bagpocket_1) this.source).pendingTab = position;
                if (GameSettings.soundEnabled) {
                    ((Bagpocket_1) this.source).appState.clickSound.play();
                }
                // Fetched on every click but only consulted for tab 5.
                BagSlots bagSlots = BagState.getCollectSpinSlots();
                // Cleared first so that a prefix from an earlier click cannot survive. If it is
                // still null after the branch, no dialog opens.
                this.extra = null;
                int selectedTab = ((Bagpocket_1) this.source).selectedTab;
                // Tabs 1 to 4 map straight to a command prefix. Any selectedTab outside 1 to 5
                // leaves extra null, so the click only plays the sound.
                if (selectedTab == 1) {
                    this.extra = "setspin/";
                } else if (selectedTab == 2) {
                    this.extra = "setkat/";
                } else if (selectedTab == 3) {
                    this.extra = "setles/";
                } else if (selectedTab == 4) {
                    this.extra = "setkru/";
                } else if (selectedTab == 5) {
                    // Bait needs a hook first. With no hook the user sees a toast and no dialog
                    // appears.
                    if (bagSlots.hook == null) {
                        Notifications.showToast(((Bagpocket_1) this.source).activeActivity, ((Bagpocket_1) this.source).getString(R.string.bag_hook_notselect));
                    } else {
                        this.extra = "setbait/";
                    }
                }
                if (this.extra != null) {
                    // The dialog is built on the parent activity. Its positive and negative
                    // buttons both get BagItemActionListener on this dispatcher, with 0 for select
                    // and 1 for drop, so they can read the prefix in extra.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(((Bagpocket_1) this.source).getParent());
                    alertDialogBuilder.setPositiveButton(R.string.bag_selectelement, new BagItemActionListener(this, 0));
                    BagItemActionListener dropListener = new BagItemActionListener(this, 1);
                    alertDialogBuilder.setNegativeButton(R.string.bag_drop, dropListener);
                    AlertDialog tackleDialog = alertDialogBuilder.create();
                    tackleDialog.setTitle(((Bagpocket_1) this.source).getString(R.string.bag_what_to_do));
                    tackleDialog.show();
                    return;
                }
                return;
            case 3:
                if (GameSettings.soundEnabled) {
                    ((Bagpocket_4) this.source).appState.clickSound.play();
                }
                String[] names;
                // The names array reference is read under the BagState lock. When countNonNull
                // finds zero entries, the click opens nothing.
                synchronized (BagState.class) {
                    names = BagState.sumkaNames;
                }
                if (BagState.countNonNull(names) > 0) {
                    // Each row is a HashMap. Storing it in extra lets ItemUseListener, with 0 for
                    // use and 1 for drop, act on it, and its "name" entry becomes the dialog
                    // title.
                    this.extra = (HashMap) parent.getItemAtPosition(position);
                    Bagpocket_4 bagpocket4 = (Bagpocket_4) this.source;
                    AlertDialog.Builder itemBuilder = new AlertDialog.Builder(bagpocket4.getParent());
                    itemBuilder.setPositiveButton(R.string.bag_use, new ItemUseListener(this, 0));
                    String dropText = bagpocket4.getString(R.string.bag_drop);
                    ItemUseListener itemDropListener = new ItemUseListener(this, 1);
                    itemBuilder.setNegativeButton(dropText, itemDropListener);
                    AlertDialog itemDialog = itemBuilder.create();
                    itemDialog.setTitle((CharSequence) ((HashMap) this.extra).get("name"));
                    itemDialog.show();
                    return;
                }
                return;
            case 4:
                // Mode 4 expects source to be an AchievementFragment and extra to be its
                // MixedListAdapter.
                MixedListAdapter mixedListAdapter = (MixedListAdapter) this.extra;
                // The adapter row must be a UserPageItem. Its title and text are joined into the
                // tooltip, which is then shown anchored at the clicked row.
                UserPageItem achievement = (UserPageItem) mixedListAdapter.getItem(position);
                ((AchievementFragment) this.source).tooltipHelper.text = "достижение " + achievement.title + " получено " + achievement.text;
                ((AchievementFragment) this.source).tooltipHelper.showAt(view);
                return;
            default:
                // Every mode other than 2, 3 and 4 arrives here and expects a MainFragment source
                // and a MixedListAdapter in extra.
                MixedListAdapter rankAdapter = (MixedListAdapter) this.extra;
                // Only the rank title goes into the tooltip, after a fixed prefix, and the tooltip
                // is shown at the clicked row.
                UserPageItem rank = (UserPageItem) rankAdapter.getItem(position);
                ((MainFragment) this.source).userActions.text = "звание: " + rank.title;
                ((MainFragment) this.source).userActions.showAt(view);
                return;
        }
    }

    /**
     * The only constructor that sets extra up front, as modes 4 and the default need.
     */
    public ItemClickDispatcher(int mode, Object source, Object extra) {
        this.mode = mode;
        this.source = source;
        this.extra = extra;
    }
}
