/*
 * Shows the food list. Each string in BubbleAssets.bubbles of the form name#value becomes a row
 * with the name and a value line ending in "%". When BubbleAssets.count() is zero, a single hint
 * row is shown instead. loadFoodList is called in this class only from onCreate, and server
 * messages are ignored, so the list is built once per screen creation.
 */
package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.bag.ui.RowClickListener;

import app.bag.ui.BaseGameActivity;

import app.overlay.BubbleAssets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bagpocket_2 — список еды: каждая запись вида «название#пищевая ценность»
 * показывается строкой с названием и ценностью в процентах.
 */
public class Bagpocket_2 extends BaseGameActivity {

    public static final int DEFAULT_TAB = 0;

    @Override
    public final void onConnected() {
        // Same reconnection path as the other bag pockets: release the wait, start Auth with
        // FLAG_ACTIVITY_CLEAR_TOP, then close this screen.
        releaseResources();// останавливаем ожидание
        Intent goAuth = new Intent(this, Auth.class);
        goAuth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goAuth);
        finish();
    }

    /**
     * Every server reply is ignored here, so no reply redraws the food list while this screen is
     * open.
     */
    @Override
    public final void onServerMessage(String command, String[] parts, String body) {

    }

    // =====================================================
    // РАБОТА СО СПИСКОМ
    // =====================================================
    public final void loadFoodList(){
        // Получения списка и позиции
        ListView listView = (ListView)findViewById(R.id.bagpocket_2_listofitems);
        List<Map<String, Object>> data = new ArrayList<>();

        // count() alone decides between real rows and the hint row. If the count is positive but
        // every entry is null or malformed, the list ends up empty with no hint row.
        if (BubbleAssets.count()>0) {
            // Наполнение списка из каких либо данных
            List<String> entries;
            // Only the list reference is read under the lock on BubbleAssets.class. The loop then
            // iterates it outside the lock.
            synchronized (BubbleAssets.class) {
                entries = BubbleAssets.bubbles;
            }
            for (String entry : entries) {
                if (entry != null) {
                    Map<String, Object> item = new HashMap<>();

                    // Only entries with exactly two fields become rows. "Bread#25" gives the name
                    // Bread and bag_foodvalue followed by "25%". "Bread" and "a#b#c" are skipped.
                    // "Bread#" is skipped too, because split drops the trailing empty string and
                    // returns one field.
                    String[] fields = entry.split("#");
                    if (fields.length==2){
                        String name = fields[0];
                        String foodValue = fields[1];
                        item.put("name", name);
                        item.put("kall", getString(R.string.bag_foodvalue).concat(foodValue).concat("%"));
                        data.add(item);
                    }
                }
            }
        } else {
            // The hint row has a single space as its second text, so the small text view is not
            // left without a value.
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", getString(R.string.bag_needfood));
            item.put("kall", " ");
            data.add(item);
        }

        // Создаем адаптер и передаем контекст и список с данными
        String[] from = { "name", "kall" };
        int[] to = { R.id.shop2row_bigtext, R.id.shop2row_smolltext };
        SimpleAdapter boxAdapter = new SimpleAdapter(this, data, R.layout.shop2row, from, to);
        listView.setAdapter(boxAdapter);

        // выделяем элемент
        listView.setSelection(0);// главное чтоб был адаптер
        // устанавливаем обработчик нажатия
        listView.setOnItemClickListener(new RowClickListener(this));
    }

    // =====================================================
    // СИСТЕМНЫЕ МЕТОДЫ
    // =====================================================

    @Override
    public final void onBackPressed() {
        // The back press goes to the embedding activity first, then the default handling closes
        // this screen.
        getParent().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bagpocket_2);

        loadFoodList();// Загрузка списка
    }

    @Override
    public final void onPause() {
        super.onPause();
        visible= false;
    }
}
