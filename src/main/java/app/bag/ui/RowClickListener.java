package app.bag.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.norrofen.BroadcastActions;
import app.norrofen.SettingsRecord;
import app.overlay.BubbleAssets;
import app.question.QuestionCallback;
import app.sheet.ActionSheet;
import app.ui.ChatDialog;
import app.ui.Notifications;
import app.ui.UserPageItem;

import com.game.mrr.Bagpocket_2;
import com.game.mrr.Bagpocket_3;
import com.game.mrr.FishShop;
import com.game.mrr.NewsPaperTour;
import com.game.mrr.R;

/**
 * Row taps of the program's lists; owner is the list's owner, code says which list it is: 0 food
 * (Bagpocket_2), 1 keepnet (Bagpocket_3), 3 tackle shop, 5 tournaments, 7 gifts, 8 targets,
 * 9 chat messages.
 */
public final class RowClickListener implements AdapterView.OnItemClickListener {
    public final int code;
    public final Object owner;

    public RowClickListener(Object owner) {
        this(owner, owner instanceof Bagpocket_3 ? 1 : 0);
    }

    public RowClickListener(Object owner, int code) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 0: {
                // Eat the food of this row: the rows are the entries "name#value", in order.
                Bagpocket_2 pocket = (Bagpocket_2) owner;
                synchronized (BubbleAssets.class) {
                    int row = 0;
                    for (Object food : BubbleAssets.bubbles) {
                        String[] parts = food == null ? new String[0] : ((String) food).split("#");
                        if (parts.length != 2)
                            continue;
                        if (row++ == position) {
                            BubbleAssets.bubbles.remove(food);
                            BubbleAssets.satietyLevel = Math.min(100f, BubbleAssets.satietyLevel + Integer.parseInt(parts[1]));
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
                Bagpocket_3 pocket = (Bagpocket_3) owner;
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
                FishShop shop = (FishShop) owner;
                if (GameSettings.soundEnabled)
                    shop.appState.clickSound.play();
                shop.itemIndex = position;
                FishShop.bindItemDetails(shop);
                return;
            }
            case 5: {
                NewsPaperTour tour = (NewsPaperTour) owner;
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
                final GiftsFragment gifts = (GiftsFragment) owner;
                if (!gifts.callback.login.equals(BagState.getPlayerName()))
                    return;
                final UserPageItem gift = (UserPageItem) parent.getItemAtPosition(position);
                Notifications.showQuestion("Подарок", "Вы действительно хотите удалить подарок?",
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
                ActionSheet sheet = ((BaseGameActivity) ((TargetsFragment) owner).getActivity()).actionSheet;
                sheet.text = target.text;
                sheet.showAt(view);
                return;
            }
            default: {
                ChatDialog chat = (ChatDialog) owner;
                SettingsRecord record = (SettingsRecord) chat.messageAdapter.getItem(position);
                chat.userInfoPanel.show(view, record);
                return;
            }
        }
    }
}
