/*
 * A records board: on create it registers its receiver, shows a wait dialog and sends "getrec".
 * The reply is split into records on "/" and each record into fields on "#", in the order fish,
 * grams, bait, angler and location. Each record becomes one list row with a fish title and three
 * text fields. The same screen also handles "jupdate" by reloading BagState and raising a close
 * broadcast when the player name comes back empty.
 */
package com.game.mrr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.events.ViewRefreshReceiver;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NewsPaperAllrecords extends BaseGameActivity {
    public final ViewRefreshReceiver receiver = new ViewRefreshReceiver(this, 4);
    /**
     * A raw list of record strings, replaced with a new fixed-size list on each "getrec" reply.
     */
    public List records = new ArrayList<>();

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
            String data = body.substring(8);
            BagState.parseSaveData(data);
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
            }
        }

        if (command.equals("getrec")) {
            releaseResources();
            // Skips "getrec" (six letters) plus one separator, the same prefix rule as the eight
            // characters skipped for "jupdate".
            String recordsText = body.substring(7);
            records = Arrays.asList(recordsText.split("\\/"));
            ListView list = (ListView) findViewById(R.id.news_all_recordslist);
            ArrayList<HashMap<String, Object>> data = new ArrayList<>();
            for (Object object : records) {
                String[] fields = object.toString().split("\\#");
                // Parsing stops at the first record with fewer than five fields, keeping the rows
                // built so far. An empty reply splits into one empty string, so the list ends up
                // with no rows.
                if (fields.length < 5) {
                    AppLog.logDebug(getClass().getSimpleName(), "ERROR PARSE RECORDS:" + object.toString());
                    break;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("fish", fields[0]);
                // Grams above 1000 show in kilograms: "1200" gives "1.2 кг." and "1000" stays
                // "1000 гр.".
                int grams = Integer.parseInt(fields[1]);
                String txt = String.valueOf(grams) + " гр.";
                if (grams > 1000) txt = String.valueOf((float) grams / 1000) + " кг.";
                map.put("field1", "вес: " + txt);
                map.put("field2", "рыбак: " + fields[3]);
                // Bait (field 2) and location (field 4) share the third text view on two lines;
                // the angler's name (field 3) gets its own view.
                map.put("field3", "наживка: " + fields[2].toLowerCase() + "\r\n" + "локация: " + fields[4]);
                data.add(map);
            }
            String[] from = {"fish", "field1", "field2", "field3"};
            int[] to = {R.id.news_price_row_bigtext, R.id.news_price_row_text1, R.id.news_price_row_text2, R.id.news_price_row_text3};
            list.setAdapter(new SimpleAdapter(this, data, R.layout.news_price_row, from, to));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_allrecords);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction));
        }
        // The receiver is registered first, so a resultAction broadcast that follows the request
        // cannot arrive before it is listening.
        showWaitDialogTimed("Обновление");
        BroadcastActions.sendSessionBroadcast(activeActivity, "getrec");
    }

    @Override
    public final void onDestroy() {
        // Unregistering errors are swallowed so the activity can always finish destroying.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
