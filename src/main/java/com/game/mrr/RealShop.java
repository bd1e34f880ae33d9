package com.game.mrr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.RealShopClickListener;
import app.bag.ui.ShopItem;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Premium shop. The goods come with "getrealitems", the real balance with "getrealmoney"; a
 * tapped row opens the seller dialog, where the payment is chosen and "buyrealitem" is sent.
 */
public class RealShop extends BaseGameActivity implements AdapterView.OnItemClickListener {
    public final ViewRefreshReceiver receiver = new ViewRefreshReceiver(this, 10);
    public final ArrayList<ShopItem> shopItems = new ArrayList<>();
    /** Real-money balance from the last "getrealmoney" reply. */
    public int realMoney = 0;
    /** Payment chosen in the seller dialog: true real money, false game money. */
    public boolean payWithReal = false;
    /** Index in shopItems of the goods open in the seller dialog. */
    public int selectedIndex = 0;
    /** The seller dialog. */
    public Dialog sellerDialog;

    @Override
    public final void onConnected() {
        releaseResources();
        Intent intent = new Intent(this, Auth.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onServerMessage(String command, String[] parts, String body) {
        if (command.equals("jupdate")) {
            releaseResources();
            BagState.parseSaveData(body.substring(8));
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
            }
            showMoney();
        }

        // getrealmoney/<n>
        if (command.equals("getrealmoney") && !parts[1].equals("not possible")) {
            realMoney = Integer.parseInt(parts[1]);
            showMoney();
        }

        // getrealitems/<id#name#realPrice#gamePrice#description>/... ; the description may be empty
        if (command.equals("getrealitems")) {
            releaseResources();
            shopItems.clear();
            ArrayList<HashMap<String, Object>> data = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] fields = parts[i].split("\\#");
                if (fields.length < 4) {
                    continue;
                }
                ShopItem item = new ShopItem(Integer.parseInt(fields[0]), fields[1], fields.length > 4 ? fields[4] : "",
                        Integer.parseInt(fields[2]), Integer.parseInt(fields[3]));
                shopItems.add(item);
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", item.name);
                map.put("price", priceText(item));
                data.add(map);
            }
            String[] from = {"name", "price"};
            int[] to = {R.id.shop2row_bigtext, R.id.shop2row_smolltext};
            ListView list = (ListView) findViewById(R.id.realshop_list);
            list.setAdapter(new SimpleAdapter(this, data, R.layout.shop2row, from, to));
        }

        // buyrealitem/ok or buyrealitem/not possible
        if (command.equals("buyrealitem")) {
            releaseResources();
            if (parts[1].equals("ok")) {
                if (GameSettings.soundEnabled) {
                    appState.successSound.play();
                }
                Notifications.showToast(this, "Спасибо за покупку!");
                showWaitDialogTimed("Обновление");
                BroadcastActions.sendSessionBroadcast(activeActivity, "getrealmoney");
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            } else {
                Notifications.showToast(this, "Покупка невозможна.");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realshop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction));
        }
        ((ListView) findViewById(R.id.realshop_list)).setOnItemClickListener(this);
        showMoney();

        showWaitDialogTimed("Загрузка..");
        BroadcastActions.sendSessionBroadcast(activeActivity, "getrealmoney");
        BroadcastActions.sendSessionBroadcast(activeActivity, "getrealitems");
    }

    @Override
    public final void onDestroy() {
        if (sellerDialog != null) {
            sellerDialog.dismiss();
        }
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /** Opens the seller dialog for the tapped goods; Buy waits for a payment that covers the price. */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        selectedIndex = position;
        ShopItem item = shopItems.get(position);
        sellerDialog = new Dialog(this, R.style.FullHeightDialog);
        sellerDialog.setContentView(R.layout.realshop_seller);
        ((TextView) sellerDialog.findViewById(R.id.realshop_seller_name)).setText(item.name);
        ((TextView) sellerDialog.findViewById(R.id.realshop_seller_text)).setText(item.description);
        ((TextView) sellerDialog.findViewById(R.id.realshop_seller_price)).setText(priceText(item));
        sellerDialog.findViewById(R.id.realshop_seller_radioreal).setOnClickListener(new RealShopClickListener(this, 0));
        sellerDialog.findViewById(R.id.realshop_seller_radiogame).setOnClickListener(new RealShopClickListener(this, 0));
        View buy = sellerDialog.findViewById(R.id.realshop_seller_buybutton);
        buy.setOnClickListener(new RealShopClickListener(this, 1));
        buy.setEnabled(false);
        sellerDialog.show();
    }

    public final void showMoney() {
        ((TextView) findViewById(R.id.realshop_realmoney)).setText("Реальный счет: " + realMoney + " руб.");
        ((TextView) findViewById(R.id.realshop_gamemoney)).setText("Игровой счет: " + BagState.getMoney() + " руб.");
    }

    public static String priceText(ShopItem item) {
        String real = item.realPrice != 0 ? item.realPrice + " руб." : "-";
        String game = item.gamePrice != 0 ? item.gamePrice + " игр. руб." : "-";
        return "Цена: " + real + " / " + game;
    }
}
