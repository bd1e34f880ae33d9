/*
 * A shop screen with six item categories, 0 to 5, selected through table rows. ShopLoadTask is
 * started on create and on each category change, and bindItemDetails reads the selected item from
 * itemsByCategory by category and then item index, filling the detail views. Buy checks the item's
 * price against BagState money and sends "buyitem/category/index", or "getecho" for category 5. A
 * successful reply triggers "jupdate", whose handler reloads BagState and refreshes the displayed
 * balance.
 */
package com.game.mrr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import app.bag.ui.RowClickListener;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.ShopLoadTask;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import app.util.BitmapLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FishShop extends BaseGameActivity {
    /**
     * Category shown when the screen opens; onCreate also resets itemIndex to 0.
     */
    public static final int DEFAULT_CATEGORY = 0;
    public final ViewRefreshReceiver receiver = new ViewRefreshReceiver(this, 2);
    /**
     * Fields of the selected item as read here: [0] name, [1] weight or power, [2] price, [3]
     * condition, length or count, [4] image name. It is set by bindItemDetails.
     */
    public String[] itemData;
    public int category;
    public int itemIndex;
    /**
     * A raw map whose keys are category numbers. bindItemDetails looks up the int category
     * autoboxed to Integer, expecting a HashMap keyed by item index with String[] values, so keys
     * of any other type are never found.
     */
    public LinkedHashMap itemsByCategory;
    public ListView itemList;
    public ImageView imageView;
    public TextView nameView, par1View, par2View, par3View;

    @Override
    public final void onConnected() {
        releaseResources();
        Intent intent = new Intent(this, Auth.class);
        // With CLEAR_TOP plus SINGLE_TOP, an Auth instance already in the task is kept and brought
        // to the front instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onServerMessage(String command, String[] parts, final String body) {
        if (command.equals("buyitem")) {
            // The "not possible" reply is shown as a full backpack; any other reply counts as a
            // purchase and starts a state reload.
            if (parts[1].equals("not possible")) {
                Notifications.showToast(this, "Рюкзак переполнен.");
                releaseResources();
            } else {
                releaseResources();
                // The name comes from itemData at the time the reply arrives, which is whatever
                // item is selected then.
                Notifications.showToast(this, "Вы приобрели - " + itemData[0] + "\r\n" + "Спасибо за покупку!");
                if (GameSettings.soundEnabled) {
                    appState.successSound.play();
                }
                showWaitDialogTimed("Обновление");
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            }
        }

        // "getecho" is the reply to the category 5 purchase that Buy sends, and it is handled like
        // "buyitem" with its own refusal text.
        if (command.equals("getecho")) {
            String state = parts[1];
            releaseResources();
            if (state.equals("not possible")) {
                Notifications.showToast(this, "Покупка невозможна.");
            } else {
                Notifications.showToast(this, "Вы приобрели - " + itemData[0] + "\r\n" + "Спасибо за покупку!");
                if (GameSettings.soundEnabled) {
                    appState.successSound.play();
                }
                showWaitDialogTimed("Обновление");
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            }
        }

        // Unlike the other branches, releaseResources runs last, after the balance text has been
        // refreshed from the newly parsed BagState.
        if (command.equals("jupdate")) {
            String data = body.substring(8);
            BagState.parseSaveData(data);

            TextView moneyText = (TextView) findViewById(R.id.plmonye);
            moneyText.setText("Ваш счет: " + String.valueOf(BagState.getMoney()));

            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
            }

            releaseResources();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fishshop);
        category = DEFAULT_CATEGORY;
        itemIndex = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction));
        }
        nameView = (TextView) findViewById(R.id.ShInName);
        par1View = (TextView) findViewById(R.id.ShInPar1);
        par2View = (TextView) findViewById(R.id.ShInPar2);
        par3View = (TextView) findViewById(R.id.ShInPar3);
        imageView = (ImageView) findViewById(R.id.ShInImage);

        itemList = (ListView) findViewById(R.id.testlist);

        itemsByCategory = new LinkedHashMap();

        // The first ShopLoadTask argument is 0 here, while CategoryChange passes 1.
        new ShopLoadTask(this, 0, 0).execute("");//Загрузка магазина

        itemList.setOnItemClickListener(new RowClickListener(this, 3));

        TextView moneyText = (TextView) findViewById(R.id.plmonye);
        moneyText.setText("Ваш счет: " + String.valueOf(BagState.getMoney()));
    }

    @Override
    public final void onDestroy() {
        // An exception from unregistering is printed and ignored, so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void Buy(View view) {
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        // The price in itemData[2] must parse as an integer. The purchase is attempted only when
        // money is at least that price.
        if (BagState.getMoney() < Integer.parseInt(itemData[2])) {
            Notifications.showToast(this, "Недостаточно средств");

        } else {

            int bcat = category;
            showWaitDialogTimed("Покупка...");
            // Categories 0 to 4 send the category and index, for example "buyitem/2/4". Category 5
            // sends plain "getecho" with no item index.
            if (bcat != 5) {
                BroadcastActions.sendSessionBroadcast(activeActivity, "buyitem/" + String.valueOf(category) + "/" + String.valueOf(itemIndex));
            } else {
                BroadcastActions.sendSessionBroadcast(activeActivity, "getecho");
            }
        }
    }

    public void CategoryChange(View view) {
        // Press feedback: the row scales from 90% to full size around its center over 150 ms,
        // once.
        Animation anim = new ScaleAnimation(
                0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        anim.setRepeatCount(0);
        view.startAnimation(anim);

        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }


        // The view must be a TableRow. Each known row id picks one category from 0 to 5, and an
        // unknown id keeps the current one.
        TableRow row = (TableRow) view;
        if (row.getId() == R.id.SpinRow) {
            category = 0;
        }
        if (row.getId() == R.id.KatRow) {
            category = 1;
        }
        if (row.getId() == R.id.LesRow) {
            category = 2;
        }
        if (row.getId() == R.id.KruRow) {
            category = 3;
        }
        if (row.getId() == R.id.BaitRow) {
            category = 4;
        }

        if (row.getId() == R.id.OtherRow) {
            category = 5;
        }
        // The index is reset so the new category starts at its first item rather than at a
        // position that may not exist in it.
        itemIndex = 0;
        new ShopLoadTask(this, 1, 0).execute();
    }

    /**
     * Caches the selected item in shop.itemData, then builds texts by category. Condition is
     * stored in tenths, so 850 shows as "85%" through integer division. Category 2 shows length
     * instead, categories 3 and 4 show a count, and category 5 shows only the price.
     */
    public static void bindItemDetails(FishShop shop) {
        String[] details = new String[6];

        shop.itemData = (String[]) ((HashMap) shop.itemsByCategory.get(shop.category)).get(shop.itemIndex);

        details[0] = shop.itemData[0];//Name
        details[1] = shop.itemData[4];//Image
        if (shop.category == 0) {
            details[2] = "Вес - " + shop.itemData[1] + "кг.";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "Состояние - " + String.valueOf(Integer.parseInt(shop.itemData[3]) / 10) + "%";
        }

        if (shop.category == 1) {
            details[2] = "Мощность - " + shop.itemData[1] + "%";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "Состояние - " + String.valueOf(Integer.parseInt(shop.itemData[3]) / 10) + "%";
        }

        if (shop.category == 2) {
            details[2] = "Вес - " + shop.itemData[1] + "кг.";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "Длина - " + shop.itemData[3] + "м.";
        }
        if (shop.category == 3) {
            details[2] = "";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "Количество - " + shop.itemData[3] + "шт.";
        }
        if (shop.category == 4) {
            details[2] = "";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "Количество - " + shop.itemData[3] + "шт.";
        }

        if (shop.category == 5) {
            details[2] = "";
            details[3] = "Цена - " + shop.itemData[2] + "руб.";
            details[4] = "";
        }

        shop.nameView.setText(details[0]);
        shop.par1View.setText(details[2]);
        shop.par2View.setText(details[3]);
        shop.par3View.setText(details[4]);

        // The image named by itemData[4] is wrapped with the activity's Resources, so the drawable
        // takes the screen density.
        Bitmap imageBitmap = BitmapLoader.load(shop.activeActivity, details[1]);
        Drawable imageDrawable = new BitmapDrawable(shop.activeActivity.getResources(), imageBitmap);

        shop.imageView.setImageDrawable(imageDrawable);
    }
}
