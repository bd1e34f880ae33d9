/*
 * Shows the fish held in BagState as name and weight rows, and lets the player sell them all
 * through a "sellfish" session broadcast. onServerMessage turns the sale reply into a receipt
 * list, then sends "jupdate" to reload BagState. The "jupdate" reply is parsed back into BagState,
 * and an empty player name after parsing raises a close broadcast. The receiver field is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.game.mrr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.events.ViewRefreshReceiver;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import java.util.ArrayList;
import java.util.HashMap;

public class FishSale extends BaseGameActivity {
    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, so it is
     * created once, as a final field.
     */
    public final ViewRefreshReceiver receiver = new ViewRefreshReceiver(this,1);

    @Override
    public final void onConnected() {
        // onConnected drops whatever is pending and returns to Auth; CLEAR_TOP finishes any
        // activities above an existing Auth in the task, and finish() closes this screen in either
        // case.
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
            // The body starts with the command name plus one separator, so for "jupdate" (seven
            // letters) the first eight characters are skipped before the save data.
            BagState.parseSaveData(body.substring(8));
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления");
            }
        }

        if (command.equals("sellfish")) {
            releaseResources();

            // A refused sale only releases resources; the list keeps its pre-sale rows and no
            // update is requested.
            if (!parts[1].equals("not possible")) {
                if (GameSettings.soundEnabled){
                    appState.successSound.play();
                }
                ListView list = (ListView) findViewById(R.id.fishsalelist);
                ArrayList<String> lines = new ArrayList<>();
                int total = 0;
                int fishTotal = 0;
                // With more than three parts, parts[1] is the fish count, parts[2] to
                // parts[length-2] are per-fish entries and the last part ends in "=sum". For
                // ["sellfish","3","perch.1500=30","","x=120"], the empty entry is skipped and
                // total is 120 + 30 = 150.
                if (parts.length > 3) {
                    lines.add("Всего продано рыб - " + parts[1]);
                    lines.add("Из них зачетных:");
                    lines.add("----------------");
                    // The upper bound length-2 leaves out the last part, which holds the weight
                    // sum rather than a fish.
                    for (int i = 2; i <= parts.length - 2; i++) {
                        if (!parts[i].equals("")) {
                            // Entries read as "name.grams=price". For "perch.1500=30" the grams
                            // are 1500, shown as "1.5кг.-30", and 30 is added to fishTotal.
                            float weight = Integer.parseInt(parts[i].split("\\.")[1].split("\\=")[0]);
                            String txt = String.valueOf((int) weight);
                            String unit = "гр.";
                            // The test is strictly greater than 1000, so 1000 shows as "1000гр."
                            // while 1500 becomes the float 1.5 and shows as "1.5кг.".
                            if (weight > 1000) {
                                weight = weight / 1000;
                                txt = String.valueOf(weight);
                                unit = "кг.";
                            }
                            lines.add(parts[i].split("\\.")[0]);
                            lines.add(txt + unit + "-" + parts[i].split("\\=")[1]);
                            lines.add(" ");
                            fishTotal = fishTotal + Integer.parseInt(parts[i].split("\\=")[1]);
                        }
                    }
                    lines.add("----------------");
                    lines.add("Сумма за общий вес" + " - " + parts[parts.length - 1].split("\\=")[1]);
                    total = total + Integer.parseInt(parts[parts.length - 1].split("\\=")[1]);
                    total = total + fishTotal;
                } else {
                    lines.add("Всего продано" + " - " + parts[1]);
                    lines.add("_______________________");
                    lines.add("Сумма за общий вес - " + parts[2].split("\\=")[1]);
                    total = total + Integer.parseInt(parts[2].split("\\=")[1]);
                }
                lines.add("Общая сумма - " + String.valueOf(total));
                ArrayList<HashMap<String, Object>> data = new ArrayList<>();
                // BagState has not been reloaded yet at this point, so this check uses the fish
                // list from before the sale; if it is empty, the adapter gets no rows.
                if (BagState.countNonNull(BagState.getSadokNames()) > 0) {
                    for (String line : lines) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("mass", line);
                        data.add(map);
                    }
                }
                String[] from = {"mass"};
                int[] to = {R.id.fishmas};
                list.setAdapter(new SimpleAdapter(this, data, R.layout.onefieldrow, from, to));
                // The wait dialog stays up until the "jupdate" reply, whose branch above calls
                // releaseResources.
                showWaitDialogTimed("Обновление");
                BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
                TextView operationText = (TextView) findViewById(R.id.fishsaleoperation);
                operationText.setText("Продано");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fishsale);
        // The flag form of registerReceiver exists from API 33; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering resultAction to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(BroadcastActions.resultAction));
        }


        ListView list = (ListView) findViewById(R.id.fishsalelist);

        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        if (BagState.countNonNull(BagState.getSadokNames()) > 0) {
            // Slots can be null and are skipped. Each entry is "name.grams": "perch.800" gives
            // PERCH with "800 гр.", and "perch.2500" gives "2.5 кг.".
            for (String sadokName : BagState.getSadokNames()) {
                if (sadokName != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    String[] element = sadokName.split("\\.");
                    map.put("name", element[0].toUpperCase());
                    int grams = Integer.parseInt(element[1]);
                    String txt = String.valueOf(grams) + " гр.";
                    if (grams > 1000) txt = String.valueOf((float) grams / 1000) + " кг.";
                    map.put("mass", txt);
                    data.add(map);
                }
            }
        } else {
            // When there is no fish, a single placeholder row fills both text fields instead of
            // leaving the list empty.
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", "Садок пуст");
            map.put("mass", "пора на рыбалку");
            data.add(map);
        }
        String[] from = {"name", "mass"};
        int[] to = {R.id.shop2row_bigtext, R.id.shop2row_smolltext};
        list.setAdapter(new SimpleAdapter(this, data, R.layout.shop2row, from, to));
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Takes a View, so it can be wired as a layout click handler. The sale is sent only when at
     * least one non-null fish name exists; otherwise a toast is shown.
     */
    public void onSell(View view) {
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
        if (BagState.countNonNull(BagState.getSadokNames()) <= 0) {
            Notifications.showToast(this, "Садок пуст");

        } else {
            showWaitDialogTimed("Продажа");
            BroadcastActions.sendSessionBroadcast(activeActivity, "sellfish");
        }

    }
}
