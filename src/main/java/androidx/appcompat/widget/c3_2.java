package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.FishReleaseListener;
import app.bag.ui.GameSettings;
import app.bag.ui.GiftsFragment;
import app.bag.ui.TargetsFragment;
import app.norrofen.BroadcastActions;
import app.norrofen.SettingsRecord;
import app.overlay.BubbleAssets;
import app.question.QuestionCallback;
import app.sheet.ActionSheet;
import app.ui.ChatDialog;
import app.ui.NotificationManager2;
import app.ui.UserPageItem;

import com.game.mrr.Bagpocket_2;
import com.game.mrr.Bagpocket_3;
import com.game.mrr.FishShop;
import com.game.mrr.NewsPaperTour;
import com.game.mrr.R;

/**
 * Row taps of the program's lists; b is the list's owner, a says which list it is: 0 food
 * (Bagpocket_2), 1 keepnet (Bagpocket_3), 3 tackle shop, 5 tournaments, 7 gifts, 8 targets,
 * 9 chat messages.
 */
public final class c3_2 implements AdapterView.OnItemClickListener {
    public final int a;
    public final Object b;

    public c3_2(Object host) {
        this(host, host instanceof Bagpocket_3 ? 1 : 0);
    }

    public c3_2(Object host, int code) {
        this.a = code;
        this.b = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (a) {
            case 0: {
                // Eat the food of this row: the rows are the entries "name#value", in order.
                Bagpocket_2 pocket = (Bagpocket_2) b;
                synchronized (BubbleAssets.class) {
                    int row = 0;
                    for (Object food : BubbleAssets.bubbles) {
                        String[] parts = food == null ? new String[0] : ((String) food).split("#");
                        if (parts.length != 2)
                            continue;
                        if (row++ == position) {
                            BubbleAssets.bubbles.remove(food);
                            BubbleAssets.bubbleGap = Math.min(100f, BubbleAssets.bubbleGap + Integer.parseInt(parts[1]));
                            break;
                        }
                    }
                }
                if (GameSettings.soundEnabled)
                    pocket.appState.clickSound.play();
                GameSettings.applySettings(pocket);
                pocket.loadFoodList();
                return;
            }
            case 1: {
                // Ask, then release the fish of this row; the rows skip the empty places.
                Bagpocket_3 pocket = (Bagpocket_3) b;
                String[] names = BagState.getSadokNames();
                if (BagState.countNonNull(names) <= 0)
                    return;
                int index = -1;
                for (int i = 0, row = 0; i < names.length; i++) {
                    if (names[i] != null && row++ == position) {
                        index = i;
                        break;
                    }
                }
                if (index < 0)
                    return;
                if (GameSettings.soundEnabled)
                    pocket.appState.clickSound.play();
                AlertDialog.Builder builder = new AlertDialog.Builder(pocket.getParent());
                builder.setTitle(pocket.getString(R.string.bag_wantrelease));
                builder.setPositiveButton(pocket.getString(R.string.bag_yes), new FishReleaseListener(this, index));
                builder.create().show();
                return;
            }
            case 3: {
                FishShop shop = (FishShop) b;
                if (GameSettings.soundEnabled)
                    shop.appState.clickSound.play();
                shop.itemIndex = position;
                FishShop.bindItemDetails(shop);
                return;
            }
            case 5: {
                NewsPaperTour tour = (NewsPaperTour) b;
                String[] header = ((String) tour.tourHeaders.get(position)).split("\\#");
                tour.selectedTourId = header[0];
                tour.tourName = header[1];
                if (GameSettings.soundEnabled)
                    tour.appState.clickSound.play();
                tour.showWaitDialogTimed("Загрузка..");
                BroadcastActions.sendSessionBroadcast(tour.activeActivity, "gettourinfo/" + tour.selectedTourId);
                return;
            }
            case 7: {
                // Remove the gift after a question, on one's own page only; args[1] is the gift's id.
                final GiftsFragment gifts = (GiftsFragment) b;
                if (!gifts.callback.login.equals(BagState.getPlayerName()))
                    return;
                final UserPageItem gift = (UserPageItem) parent.getItemAtPosition(position);
                NotificationManager2.showQuestion("Подарок", "Вы действительно хотите удалить подарок?",
                        new QuestionCallback() {
                            @Override
                            public void execute() {
                                BroadcastActions.sendSessionBroadcast(gifts.context, "removeGift/" + gift.args[1]);
                            }
                        }, null);
                return;
            }
            case 8: {
                UserPageItem target = (UserPageItem) parent.getItemAtPosition(position);
                ActionSheet sheet = ((BaseGameActivity) ((TargetsFragment) b).getActivity()).actionSheet;
                sheet.text = target.text;
                sheet.showAt(view);
                return;
            }
            default: {
                ChatDialog chat = (ChatDialog) b;
                SettingsRecord record = (SettingsRecord) chat.messageAdapter.getItem(position);
                chat.userInfoPanel.show(view, record);
                return;
            }
        }
    }
}
