/*
 * Shows the bag contents from BagState.sumkaNames, one row per non-null name with an empty second
 * line, or a single "empty" row. Row taps go to a shared ItemClickDispatcher. A "use" or
 * "removeitem" reply of "ok" shows a toast and a timed wait dialog, then requests "jupdate". The
 * "jupdate" reply re-parses the profile and rebuilds the list through loadItemList, which onCreate
 * also calls for the first fill.
 */
package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.events.ItemClickDispatcher;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bagpocket_4 — сумка: список предметов из BagState.
 * <p>
 * Серверные сообщения: `jupdate`, `use`, `removeitem`.
 */
public class Bagpocket_4 extends BaseGameActivity {

    /** Обработчик тапа по предмету сумки. */
    public final ItemClickDispatcher itemClickListener = new ItemClickDispatcher(this);

    @Override
    public final void onConnected() {
        // Same reconnection path as the other pockets: release the wait, open Auth with
        // FLAG_ACTIVITY_CLEAR_TOP, then close this screen.
        releaseResources();// останавливаем ожидание
        Intent goAuth = new Intent(this, Auth.class);
        goAuth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goAuth);
        finish();
    }

    @Override
    public final void onServerMessage(String command, String[] parts, String body) {

        if (command.equals("jupdate")) {
            releaseResources();// останавливаем ожидание
            // Only the text after the first eight characters of body is parsed, and a shorter body
            // makes substring throw. An empty player name after parsing sends a close broadcast,
            // but the list is still rebuilt.
            BagState.parseSaveData(body.substring(8));// обновляем данные профиля
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, getString(R.string.bag_updateerror));
            }
            loadItemList();
        }
        // parts[1] holds the answer. "ok" starts the refresh cycle, and any other answer shows
        // bag_notwork and leaves the list as it is.
        if (command.equals("use")){
            String answer = parts[1];
            releaseResources();// останавливаем ожидание

            if(answer.equals("ok")) {
                Notifications.showToast(this, getString(R.string.bag_isdone));
                showWaitDialogTimed(getString(R.string.bag_update));
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            } else {
                Notifications.showToast(this, getString(R.string.bag_notwork));
            }
        }

        // Unlike "use", an answer other than "ok" gives no message here; the wait is only
        // released.
        if (command.equals("removeitem")){
            String answer = parts[1];
            releaseResources();

            if(answer.equals("ok")) {
                Notifications.showToast(this, getString(R.string.bag_isdone));
                showWaitDialogTimed(getString(R.string.bag_update));
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
            }
        }
    }

    // =====================================================
    // РАБОТА СО СПИСКОМ
    // =====================================================

    public final void loadItemList(){
        // Получения списка и позиции
        ListView listView = (ListView)findViewById(R.id.bagpocket_4_list);
        List<Map<String, Object>> data = new ArrayList<>();

        String[] sumka;
        synchronized (BagState.class) {
            sumka = BagState.sumkaNames;
        }

        // countNonNull decides between real rows and the single bag_is_empty row.
        if (BagState.countNonNull(sumka)>0) {// Получаем данные и составляем список
            String[] elements;
            synchronized (BagState.class) {
                elements = BagState.sumkaNames;
            }
            // Null names are skipped, so rows are packed together and a row's position need not
            // equal the name's index in sumkaNames. The description is left empty for every row.
            for (String element : elements) {
                if (element != null) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("name", element);
                    item.put("discription","");
                    data.add(item);
                }
            }
        } else {
            // The placeholder row is shown with the same adapter and the same tap listener as real
            // rows.
            Map<String, Object> item = new HashMap<>();
            item.put("name", getString(R.string.bag_is_empty));
            item.put("discription","");
            data.add(item);
        }

        // Создаем адаптер и передаем контекст и список с данными
        String[] from = { "name", "discription" };
        int[] to = { R.id.shop2row_bigtext, R.id.shop2row_smolltext };
        SimpleAdapter boxAdapter = new SimpleAdapter(this, data, R.layout.shop2row, from, to);
        listView.setAdapter(boxAdapter);

        // выделяем элемент
        listView.setSelection(0);// главное чтоб был адаптер
        // устанавливаем обработчик нажатия
        listView.setOnItemClickListener(itemClickListener);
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

        setContentView(R.layout.bagpocket_4);

        loadItemList();// Загрузка списка
    }

    @Override
    public final void onPause() {
        super.onPause();

        visible= false;
    }
}
