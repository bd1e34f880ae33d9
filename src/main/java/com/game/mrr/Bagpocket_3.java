/*
 * Shows the caught fish from BagState.getSadokNames(). Each row holds the fish name in upper case
 * and its mass, and two text views above the list hold the total mass and the fish count. A
 * "fishfree" reply of "ok" shows a toast and a timed wait dialog, then requests "jupdate". The
 * "jupdate" reply re-parses the profile and rebuilds the list through loadFishList, which is also
 * the first fill in onCreate.
 */
package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.RowClickListener;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bagpocket_3 — садок: список пойманных рыб с массой каждой,
 * общая масса улова и количество рыб.
 * <p>
 * Записи садка имеют вид «название.масса_в_граммах».
 */
public class Bagpocket_3 extends BaseGameActivity {

    @Override
    public final void onConnected() {
        releaseResources();// останавливаем ожидание
        Intent goAuth = new Intent(this, Auth.class);
        goAuth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goAuth);
        finish();
    }

    @Override
    public final void onServerMessage(String command, String[] parts, String body) {

        // Only the text after the first eight characters of body is parsed. A shorter body makes
        // substring throw. An empty player name after parsing sends a close broadcast, but the
        // list is still rebuilt.
        if (command.equals("jupdate")) {
            releaseResources();// останавливаем ожидание
            BagState.parseSaveData(body.substring(8));// обновляем данные профиля
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, getString(R.string.bag_profile_error));
            }
            loadFishList();
        }

        // An answer other than "ok" only releases the wait; no message is shown and the list stays
        // as it is.
        if (command.equals("fishfree")){
            releaseResources();

            String answer = parts[1];
            if(answer.equals("ok")) {
                Notifications.showToast(activeActivity, getString(R.string.bag_fishreleased));
                showWaitDialogTimed(getString(R.string.bag_update));
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            }
        }
    }

    // =====================================================
    // РАБОТА СО СПИСКОМ
    // =====================================================

    public final void loadFishList(){
        // Получения списка и позиции
        ListView listView = (ListView)findViewById(R.id.bagpocket_3_list);
        List<Map<String, Object>> data = new ArrayList<>();

        // The count of non-null entries decides between real rows with totals and the single "tank
        // is empty" row.
        int countElements = BagState.countNonNull(BagState.getSadokNames());

        if (countElements>0) {// Получаем данные и составляем список
            String[] names = BagState.getSadokNames();
            int totalGrams = 0;
            for (String entry : names) {
                if (entry != null) {
                    Map<String, Object> item = new HashMap<>();
                    // The dot is escaped because split takes a regular expression. "pike.1250"
                    // gives PIKE and 1250 grams, shown as "1.25" plus the kg unit. An entry with
                    // no dot makes fields[1] throw ArrayIndexOutOfBoundsException. A name that
                    // contains a dot moves a non-number into fields[1], and parseInt then throws
                    // NumberFormatException.
                    String[] fields = entry.split("\\.");
                    item.put("name", fields[0].toUpperCase());
                    int grams = Integer.parseInt(fields[1]);
                    // The sum is kept as an int in grams and converted only for display, so the
                    // total follows the same gram/kg rule as each row.
                    totalGrams += grams;
                    item.put("mass", formatMass(grams));
                    data.add(item);
                }
            }
            ((TextView)findViewById(R.id.bagpocket_fishnass)).setText(formatMass(totalGrams));
            ((TextView)findViewById(R.id.bagpocket3_counttext)).setText(String.valueOf(data.size()).concat(getString(R.string.bag_pcs)));
        } else {
            ((TextView)findViewById(R.id.bagpocket_fishnass)).setText(formatMass(0));
            ((TextView)findViewById(R.id.bagpocket3_counttext)).setText(R.string.bag_0pcs);
            // For the empty case the total reads as 0 grams, the count shows bag_0pcs, and this
            // single row holds two hint strings.
            Map<String, Object> item = new HashMap<>();
            item.put("name", getString(R.string.bag_tankisempty));
            item.put("mass", getString(R.string.bag_timetogo));
            data.add(item);
        }

        // Создаем адаптер и передаем контекст и список с данными
        String[] from = { "name", "mass" };
        int[] to = { R.id.shop2row_bigtext, R.id.shop2row_smolltext };
        SimpleAdapter boxAdapter = new SimpleAdapter(this, data, R.layout.shop2row, from, to);

        // устанавливаем обработчик нажатия
        listView.setOnItemClickListener(new RowClickListener(this));
        // Row taps are handled by a RowClickListener made for this activity. The first row is
        // selected after the adapter is set.
        listView.setAdapter(boxAdapter);

        // выделяем элемент
        listView.setSelection(0);// главное чтоб был адаптер
    }

    /**
     * Масса в граммах; свыше 1000 г показывается в килограммах.
     */
    public final String formatMass(int grams){
        // The result is built in grams first and replaced only when grams is above 1000. So 1000
        // shows as "1000" plus the gram unit, while 1500 becomes 1500/1000f, which is "1.5" plus
        // the kg unit. Float division keeps the fraction, so 1001 shows as "1.001".
        String formatted;
        String unit = getString(R.string.bag_gr);
        formatted = String.valueOf(grams).concat(unit);
        if(grams>1000) {
            unit = getString(R.string.bag_kg);
            formatted = String.valueOf(grams/1000f).concat(unit);
        }
        return  formatted;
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

        setContentView(R.layout.bagpocket_3);

        loadFishList();// Загрузка списка
    }

    @Override
    public final void onPause() {
        super.onPause();

        visible= false;
    }
}
