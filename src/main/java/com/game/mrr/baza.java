/*
 * Runs the game's base screen. onCreate applies the day or night art, registers the time receiver
 * and fills the clock labels. It then shows a wait dialog, sends the jupdate, gettime and
 * checkpremium requests and builds the popup menu. Replies update shared static state in
 * DeviceInfo, BagState, GameSettings and BubbleAssets. A purchase starts in buy, which stores the
 * label in pendingPurchase and sends decmoney/price. The decmoney reply queues the label, shows a
 * toast and requests jupdate again. isActive follows onStart/onResume and onStop/onDestroy, and
 * the sm reply and the first near check are applied only while it is true.
 */
package com.game.mrr;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.events.ViewRefreshReceiver;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.BuyItemListener;
import app.bag.ui.GameSettings;
import app.bag.ui.MenuClickListener;
import app.bag.ui.MessageHelper;

import app.overlay.BubbleAssets;

import java.util.ArrayList;

import app.ui.ChatDialog;
import app.ui.Notifications;

import app.popup.PopupItem;
import app.popup.PopupManager;

import app.norrofen.BroadcastActions;
import app.norrofen.DeviceInfo;

import app.settings.AppSettings;

import app.util.BitmapLoader;

/**
 * Main base screen. Server replies arrive in onServerMessage and are routed by command. The receiver
 * registered in onCreate is released in onDestroy.
 */
public class baza extends BaseGameActivity {

    public static final int DEFAULT_CODE = 0;
    /**
     * Registered in onCreate for BroadcastActions.resultAction, which the gettime branch sends
     * once it has stored the new clock fields.
     */
    public final ViewRefreshReceiver timeReceiver = new ViewRefreshReceiver(this, 11);
    /**
     * A new dialog is built on each ToEatShop call and the field is replaced with it; onDestroy
     * dismisses whichever one it holds.
     */
    public Dialog eatShopDialog;
    /**
     * Written by buy and read by the decmoney reply, which uses the text before the first '#'. It
     * is reset to empty only when the reply reports success.
     */
    public String pendingPurchase = "";
    /**
     * Set true by onCreate, onStart and onResume, and false by onStop and onDestroy.
     */
    public boolean isActive = true;
    public PopupManager menu;
    public AppSettings chatStore;
    /**
     * Acts as a toggle for updateBackground: that method redraws only when this flag agrees with
     * the current hour, then flips it. onCreate sets it to the night test, so the first call
     * always draws the art for the current hour.
     */
    public boolean nightMode;

    /**
     * handleNearList and the sm branch use it; updateTargets runs inside a try block, so a null
     * dialog there is silently ignored.
     */
    public ChatDialog chatDialog;
    public Dialog pendingDialog;

    public baza() {
        new Handler();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        new Handler();

        chatStore = AppSettings.getInstance();

        // The non-short-circuit | still gives a plain OR: night is hours 22 to 4. For example,
        // hour 23 gives true and hour 5 gives false.
        nightMode = (DeviceInfo.getHour() >= 22 | DeviceInfo.getHour() < 5);

        updateBackground();

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. onDestroy must
        // unregister this receiver.
        ContextCompat.registerReceiver(this, timeReceiver, new IntentFilter(BroadcastActions.resultAction),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        TextView timearea = (TextView) findViewById(R.id.Timefield);
        TextView dayname = (TextView) findViewById(R.id.dayname);

        // Index 0 holds the day name and index 1 the time text.
        String[] dayAndTime = DeviceInfo.dayAndTime;

        // The null checks let layouts without these views load without a crash.
        if (timearea != null) {
            timearea.setText(dayAndTime[1]);
        }
        if (dayname != null) {
            dayname.setText(dayAndTime[0]);
        }

        // The wait dialog stays up until the "jupdate" reply calls releaseResources.
        showWaitDialogTimed("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");

        // Each request's reply comes back through onServerMessage with the same command.
        BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");

        BroadcastActions.sendSessionBroadcast(activeActivity, "gettime");

        BroadcastActions.sendSessionBroadcast(activeActivity, "checkpremium");

        isActive = true;

        // The item ids are not in the order the items are added: 203 comes before 202, and there
        // is no 204.
        menu = new PopupManager(activeActivity);

        menu.addItem(new PopupItem(200, "\u041a\u0410\u0420\u0422\u0410", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.button_tomap)));
        menu.addItem(new PopupItem(201, "\u0420\u042e\u041a\u0417\u0410\u041a", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.button_tobag)));
        menu.addItem(new PopupItem(203, "\u0427\u0410\u0422", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.rupor)));
        menu.addItem(new PopupItem(202, "\u041f\u0420\u041e\u0424\u0418\u041b\u042c", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.userinfo_big)));
        menu.addItem(new PopupItem(206, "\u0424\u041e\u0420\u0423\u041c", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.forum)));
        menu.addItem(new PopupItem(205, "\u041e\u0411 \u0418\u0413\u0420\u0415", BitmapLoader.getDrawable(activeActivity.getResources(), R.drawable.about_copyright)));


        // The listener is set only after every item is added. It is a MessageHelper built with
        // this activity and code 0.
        menu.listener = new MessageHelper(this,0);
    }

    @Override
    public final void onConnected() {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Cleared first, so that sm replies and the first near check are ignored during teardown.
        isActive = false;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }

        menu.destroy();

        if (chatDialog != null) {
            chatDialog.dismiss();
        }

        if (eatShopDialog != null) {
            eatShopDialog.dismiss();
        }

        // unregisterReceiver throws if the receiver is not registered. Catching every exception
        // lets super.onDestroy still run.
        try {
            unregisterReceiver(timeReceiver);
        } catch (Exception err) {
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key asks whether to leave the game
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The ContextThemeWrapper applies AlertStyle to the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activeActivity,
                    R.style.AlertStyle));
            builder.setIcon(R.drawable.logo_48);
            // Both buttons share MenuClickListener, told apart only by code 0 for the positive
            // button and 1 for the negative one.
            builder.setPositiveButton("\u0414\u0430", new MenuClickListener(this, 0));
            builder.setNegativeButton("\u041d\u0415\u0422", new MenuClickListener(this, 1));
            builder.setMessage("\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?");
            builder.create().show();
            // Returning true consumes the back key, so the default back handling does not close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onServerMessage(String command, String[] parts, String body) {
        // The commands are tested with separate ifs rather than else-if, so every branch whose
        // string matches runs; only "near" is tested twice. parts[1] is read without a length
        // check, so an array shorter than two entries throws.
        if (command.equals("gettime")) {
            if (!parts[1].equals("not possible")) {

                // Fields 1 to 3 are hour, minute and day. parseInt throws on non-numeric text, and
                // the short cast truncates values outside the short range.
                if (parts.length >= 4) {
                    int day = Integer.parseInt(parts[3]);
                    // Each field is written under its own DeviceInfo.class lock, so a reader
                    // taking that lock sees each field whole, but not all three at once. Example:
                    // parts gettime, 14, 5, 3 gives hour 14, minute 5 and weekday 3.
                    synchronized (DeviceInfo.class) {
                        DeviceInfo.weekday = (short) day;
                    }

                    int hour = Integer.parseInt(parts[1]);
                    synchronized (DeviceInfo.class) {
                        DeviceInfo.hour = (short) hour;
                    }

                    int minute = Integer.parseInt(parts[2]);
                    synchronized (DeviceInfo.class) {
                        DeviceInfo.minute = (short) minute;
                    }
                    // advance and the broadcast come only after all three fields are stored, so
                    // timeReceiver sees the new time.
                    DeviceInfo.advance();
                    sendBroadcast(new Intent(BroadcastActions.resultAction));
                }
            }
        }

        if (command.equals("jupdate")) {
            // The wait dialog is released before parsing, so it closes even if parseSaveData
            // throws.
            releaseResources();
            // Drops the first 8 characters of body; a shorter string throws
            // StringIndexOutOfBoundsException.
            BagState.parseSaveData(body.substring(8));

            // An empty player name after parsing is treated as a failed update and triggers the
            // close broadcast with an error message.
            if (BagState.getPlayerName().length() == 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f");
            }
        }

        if (command.equals("decmoney")) {

            String statusCode = parts[1];

            // Runs on both success and failure, so the wait dialog shown by buy always closes.
            releaseResources();

            if (!statusCode.equals("not possible")) {
                if (GameSettings.soundEnabled) {
                    appState.purchaseSound.play();
                }

                // at most 10 queued purchases
                synchronized (BubbleAssets.class) {
                    if (BubbleAssets.bubbles.size() < 10) {
                        BubbleAssets.bubbles.add(pendingPurchase);
                    }
                }
                GameSettings.applySettings(this);

                // A new wait dialog and a jupdate request refresh the bag after the money is
                // spent; the jupdate reply releases the dialog.
                showWaitDialogTimed("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");

                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");


                // A label without '#' is used whole; an empty label yields an empty name.
                String itemName = pendingPurchase.split("\\#")[0];
                // Names other than the four matched below leave the description empty, so the
                // toast shows only its fixed prefix.
                String description = "";
                if (itemName.equals("\u041a\u043e\u043b\u0431\u0430\u0441\u0430")) {
                    description = "\u043f\u043e\u043b\u043a\u0438\u043b\u043e \u043a\u043e\u043b\u0431\u0430\u0441\u043a\u0438";
                }
                if (itemName.equals("\u041a\u043e\u043d\u0441\u0435\u0440\u0432\u044b")) {
                    description = "\u0431\u0430\u043d\u043e\u0447\u043a\u0443 \u043a\u043e\u043d\u0441\u0435\u0440\u0432\u043e\u0432";
                }
                if (itemName.equals("\u0421\u044b\u0440")) {
                    description = "\u0433\u043e\u043b\u043e\u0432\u043a\u0443 \u0441\u044b\u0440\u0430";
                }

                if (itemName.equals("\u0425\u043b\u0435\u0431")) {
                    description = "\u043b\u043e\u043c\u0442\u0438\u043a \u0445\u043b\u0435\u0431\u0430";
                }

                Notifications.showToast(this,"\u0412\u044b \u043a\u0443\u043f\u0438\u043b\u0438 "+description);

                pendingPurchase = "";
            }
        }

        if (command.equals("sm")) {
            if (isActive) {
                // The adapter is told to refresh only when the chat dialog exists, so a closed
                // chat still keeps the message in chatStore.
                chatStore.addMessage(parts);
                if (chatDialog != null) chatDialog.messageAdapter.notifyDataSetChanged();
            }
        }

        if (command.equals("near")) {
            if (isActive) {
                handleNearList(parts);
            }
        }

        if (command.equals("stelthon")) {
            // Only an "ok" reply changes the static stealth flag; any other reply leaves it as it
            // was.
            if (parts[1].equals("ok")) {
                GameSettings.stealthMode = true;
            }
        }

        if (command.equals("stelthoff")) {
            if (parts[1].equals("ok")) {
                GameSettings.stealthMode = false;
            }
        }

        if (command.equals("checkpremium")) {

            // The premium label is set only on "ok"; nothing resets it on other replies.
            if (parts[1].equals("ok")) {
                ImageView premiumlabel = (ImageView) findViewById(R.id.premium_label);
                premiumlabel.setImageResource(R.drawable.premiun_label);
            }
        }

        // This second check ignores isActive, so a near reply runs handleNearList twice while
        // active and once while inactive.
        if (command.equals("near")) {
            handleNearList(parts);
        }

        if (command.equals("getuserinfo")) {
            releaseResources();

            if (!parts[1].equals("not possible")) {
                // visible comes from the base class; when it is false the reply is consumed
                // without opening UserPage. The whole body is passed as the userinfo extra.
                if (visible) {
                    Intent intent = new Intent(this, UserPage.class);
                    intent.putExtra("userinfo", body);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // isActive is left unchanged, so chat replies are still applied while the screen is paused
        // but not stopped.
        super.onPause();
    }

    @Override
    public final void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public final void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        isActive = false;
        super.onStop();
    }

    public final void handleNearList(String[] parts) {

        // Releases the wait dialog whether or not the update below succeeds.
        releaseResources();

        try {
            ArrayList<String> names = new ArrayList<String>();

            for (String part : parts) {
                // Drops every entry equal to "near", not only the command token. Example: near, a,
                // b gives the list a, b.
                if (!part.equals("near")) {
                    names.add(part);
                }
            }

            // Any exception, including a null chatDialog, is swallowed, so the list is dropped
            // when no chat dialog is open.
            chatDialog.updateTargets(names);
        } catch (Exception err) {
        }
    }

    public final void playClickAnimation(View v) {
        // Scales from 90% to full size around the view's centre, for a single 150 ms run.
        Animation anim = new ScaleAnimation(.9f, 1f, .9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(150);
        anim.setRepeatCount(0);
        v.startAnimation(anim);
    }

    public final void updateBackground() {
        int hour= DeviceInfo.getHour();

        // Hours 22 to 4 and 5 to 21 cover 0 to 23 without overlap, so at most one branch runs per
        // call.
        if (hour >= 22 | hour < 5) {
            if (nightMode) {
                findViewById(R.id.baza_tile_fon).setBackgroundResource(R.drawable.baza_t_n);
                findViewById(R.id.baza_tile_fon).invalidate();

                ((ImageView) findViewById(R.id.baza_fon_image)).setImageResource(R.drawable.baza_fon_n);
                // Flipping the flag stops later calls in the same period from setting the images
                // again.
                nightMode = false;
            }
        }

        if (hour >= 5 & hour < 22) {
            if (!nightMode) {
                findViewById(R.id.baza_tile_fon).setBackgroundResource(R.drawable.baza_f);
                findViewById(R.id.baza_tile_fon).invalidate();

                ((ImageView) findViewById(R.id.baza_fon_image)).setImageResource(R.drawable.baza_fon);
                nightMode = true;
            }
        }
    }

    public void ToMap(View view) {
        // Shows the popup menu built in onCreate for the tapped view.
        menu.show(view);
    }

    public void ToEatShop(View view) {
        playClickAnimation(view);


        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }

        // A fresh dialog is built on every tap. The four item views get BuyItemListener codes 0 to
        // 3.
        eatShopDialog = new Dialog(this, R.style.FullDialog);
        eatShopDialog.setContentView(R.layout.eatshop);

        eatShopDialog.findViewById(R.id.eatshop_cheez).setOnClickListener(new BuyItemListener(this, 0));

        eatShopDialog.findViewById(R.id.eatshop_hleb).setOnClickListener(new BuyItemListener(this, 1));

        eatShopDialog.findViewById(R.id.eatshop_kolbasa).setOnClickListener(new BuyItemListener(this, 2));

        eatShopDialog.findViewById(R.id.eatshop_konserv).setOnClickListener(new BuyItemListener(this, 3));

        eatShopDialog.show();
    }

    /**
     * Like the other To methods here, it plays the click animation, plays the click sound only
     * when sound is enabled, then starts the target screen.
     */
    public void ToFishSale(View view) {
        playClickAnimation(view);
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        startActivity(new Intent(this, FishSale.class));
    }

    public void ToFishShop(View view) {
        playClickAnimation(view);
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        startActivity(new Intent(this, FishShop.class));
    }

    public void ToSetting(View view) {
        playClickAnimation(view);

        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        startActivity(new Intent(this, SettingsActiviti.class));
    }

    public void ToRealShop(View view) {
        playClickAnimation(view);
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        startActivity(new Intent(this, RealShop.class));
    }

    public void ToNewsPaper(View view) {
        playClickAnimation(view);

        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        startActivity(new Intent(this, NewsPaperMain.class));
    }

    public void ToNewGame(View view) {
        playClickAnimation(view);

        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }

        // The dialog has only a positive button, handled by MenuClickListener code 2; it has no
        // negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activeActivity);
        builder.setPositiveButton("\u0414\u0410", new MenuClickListener(this,2));
        builder.setIcon(R.drawable.logo_48);
        AlertDialog dialog = builder.create();
        dialog.setTitle("\u0411\u0430\u043d\u043a \u041c\u0420\u0420!");
        dialog.setMessage("\u0411\u0430\u043d\u043a \u041c\u0420\u0420 \u043f\u043e\u043f\u043e\u043b\u043d\u0438\u0442 \u0412\u0430\u0448\u0435 \u0441\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0435 \u0434\u043e 1000 \u0438\u0433\u0440\u043e\u0432\u044b\u0445 \u0440\u0443\u0431\u043b\u0435\u0439. \u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c?");
        dialog.show();
    }

    /**
     * A second call before the reply overwrites pendingPurchase, so the reply acts on the latest
     * label. Example: price 50 sends decmoney/50, and the reply is handled in the decmoney branch.
     */
    public static void buy(baza main,String label, int price) {
        main.pendingPurchase = label;
        main.showWaitDialogTimed("\u041f\u043e\u043a\u0443\u043f\u043a\u0430");
        BroadcastActions.sendSessionBroadcast(main.activeActivity,"decmoney/"+price);
    }

}
