/*
 * Routes clicks from many screens through one View.OnClickListener, where mode picks the action
 * and target is the object that action works on. The two typed constructors fix mode 3 for a bag
 * tab image and mode 4 for a map point, and the two-argument constructor accepts any pairing. Each
 * case casts target to the type that mode expects, so a mode paired with the wrong target fails
 * with ClassCastException on the first click. Modes outside 1 to 7 fall to the empty default and
 * do nothing.
 */
package app.events;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AlertDialog;

import app.bag.ui.BagDialogClickListener;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.KeyValuePair;
import app.bag.ui.MessageHelper;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.norrofen.LogcatMailTask;
import app.toast.BaseToast;
import app.ui.AppDialog;
import app.ui.Notifications;
import app.ui.TouchCheckBox;

import com.game.mrr.Auth;
import com.game.mrr.Bagpocket_1;
import com.game.mrr.Map;
import com.game.mrr.NewsPaperMyrecords;
import com.game.mrr.R;
import com.game.mrr.baza;


public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Stored without a type, so it is cast again in every case; the cast must agree with mode.
     */
    public final Object target;
    /**
     * Read on every click, so changing it later changes what the next click does.
     */
    public int mode;

    public ClickDispatcher(Bagpocket_1 bagpocket_1) {
        this.target = bagpocket_1;
        this.mode = 3;
    }

    public ClickDispatcher(Map map) {
        this.target = map;
        this.mode = 4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            // Mode 1 collapses the action view of a Toolbar target.
            case 1:
                ((Toolbar) this.target).collapseActionView();
                return;
            case 2:
                // Mode 2 opens an AppDialog on the Auth target's active activity, with variant 1.
                new AppDialog(((Auth) this.target).activeActivity, 1).show();
                return;
            case 3:
                if (GameSettings.soundEnabled) {
                    ((Bagpocket_1) this.target).appState.clickSound.play();
                }
                // Mode 3 requires the clicked view to be an ImageView, and its id must be one of
                // the five bag tab images.
                ImageView imageView = (ImageView) view;
                ((Bagpocket_1) this.target).pendingTab = 0;
                ((Bagpocket_1) this.target).findViewById(R.id.bagpocket_1_Image01).setBackgroundResource(R.drawable.fabricfield2);
                ((Bagpocket_1) this.target).findViewById(R.id.bagpocket_1_Image02).setBackgroundResource(R.drawable.fabricfield2);
                ((Bagpocket_1) this.target).findViewById(R.id.bagpocket_1_Image03).setBackgroundResource(R.drawable.fabricfield2);
                ((Bagpocket_1) this.target).findViewById(R.id.bagpocket_1_Image04).setBackgroundResource(R.drawable.fabricfield2);
                ((Bagpocket_1) this.target).findViewById(R.id.bagpocket_1_image05).setBackgroundResource(R.drawable.fabricfield2);
                // All five tabs are reset to fabricfield2 before the clicked one gets
                // fabricfield3, so only one tab stays highlighted; reversing the order would clear
                // the new highlight. pendingTab is set to 0 just before, which drops the row
                // position stored by the list click in ItemClickDispatcher.
                imageView.setBackgroundResource(R.drawable.fabricfield3);
                int id = imageView.getId();
                // Maps each image id to tab 1 to 5. An unmatched id keeps the previous
                // selectedTab, but loadItems, updateList and showMainText still run with it.
                if (id == R.id.bagpocket_1_Image01) {
                    ((Bagpocket_1) this.target).selectedTab = 1;
                } else if (id == R.id.bagpocket_1_Image02) {
                    ((Bagpocket_1) this.target).selectedTab = 2;
                } else if (id == R.id.bagpocket_1_Image03) {
                    ((Bagpocket_1) this.target).selectedTab = 3;
                } else if (id == R.id.bagpocket_1_Image04) {
                    ((Bagpocket_1) this.target).selectedTab = 4;
                } else if (id == R.id.bagpocket_1_image05) {
                    ((Bagpocket_1) this.target).selectedTab = 5;
                }
                ((Bagpocket_1) this.target).loadItems();
                ((Bagpocket_1) this.target).updateList();
                ((Bagpocket_1) this.target).showMainText();
                return;
            case 4:
                // Mode 4 requires a TouchCheckBox whose tag is a KeyValuePair.
                TouchCheckBox touchCheckBox = (TouchCheckBox) view;
                if (GameSettings.soundEnabled) {
                    ((Map) this.target).appState.clickSound.play();
                }
                // The zoom animation starts before the branch, so both the preview touch and the
                // confirming touch animate.
                view.startAnimation(((Map) this.target).zoomAnimation);
                // A touch while unchecked only previews the place by writing the tag key into
                // map_name. A touch while already checked commits the move.
                if (!touchCheckBox.touchedWhileChecked) {
                    ((TextView) ((Map) this.target).findViewById(R.id.map_name)).setText(((KeyValuePair) touchCheckBox.getTag()).key);
                    return;
                } else {
                    KeyValuePair keyValuePair = (KeyValuePair) view.getTag();
                    GameSettings.currentLocation = keyValuePair.key;
                    // The tag value becomes the path segment, so a value of lake gives
                    // "/location/lake/".
                    GameSettings.locationPath = "/location/" + keyValuePair.value + "/";
                    ((Map) this.target).showWaitDialogTimed("Переезжаем");
                    // The travel command appends the key to "go/1/", so a key of 12 sends
                    // "go/1/12".
                    BroadcastActions.sendSessionBroadcast(((Map) this.target).activeActivity, "go/1/" + keyValuePair.key);
                    return;
                }
            case 5:
                // Mode 5 builds a confirmation dialog with only a positive button.
                // BagDialogClickListener receives this dispatcher with mode 3, and closing the
                // dialog any other way does nothing here.
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(((NewsPaperMyrecords) this.target).activeActivity);
                confirmBuilder.setPositiveButton("ДА", new BagDialogClickListener(this, 3));
                AlertDialog confirmDialog = confirmBuilder.create();
                confirmDialog.setTitle("Вы действительно хотите очистить личные рекорды?");
                confirmDialog.show();
                return;
            case 6:
                // Mode 6 expects a MessageHelper target whose host is a baza, and uses that host's
                // active activity.
                BaseGameActivity baseGameActivity = ((baza) ((MessageHelper) this.target).host).activeActivity;
                // Starts a LogcatMailTask with an ACTION_SEND intent, using the string form of the
                // action.
                new LogcatMailTask(baseGameActivity, new Intent("android.intent.action.SEND")).execute();
                return;
            case 7:
                if (((BaseToast) this.target).listener != null) {
                    try {
                        ((BaseToast) this.target).listener.handleClick();
                    } catch (Exception e) {
                        AppLog.logError(e, "GAMENOTIFICATION", "ONCLICK");
                    }
                }
                // Every mode 7 click sends message 101 to the shared notification handler.
                Notifications.handler.sendEmptyMessage(101);
                return;
            default:
        }
    }

    /**
     * Used for modes 1, 2, 5, 6 and 7, which have no typed constructor here.
     */
    public ClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
