/*
 * A map screen that runs LoginTask each time it starts and handles the server's "jupdate" and "go"
 * replies. A "go" reply of "ok" clears AppSettings messages and opens Location in place of this
 * screen. Any other reply text is shown as a toast. toScreenPixels scales map coordinates to the
 * current width of the map layout.
 */
package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.norrofen.BroadcastActions;
import app.ui.Notifications;

import app.settings.AppSettings;

import tasks.LoginTask;

import java.util.ArrayList;

public class Map extends BaseGameActivity {
    public final ArrayList pendingItems = new ArrayList<>();
    public ScaleAnimation zoomAnimation;
    public static int zoomLevel = 0;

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

        // parts[1] is either "ok" or a message that is shown to the player as is.
        if (command.equals("go")) {
            String state = parts[1];
            releaseResources();
            if (!state.equals("ok")) {
                Notifications.showToast(activeActivity, state);
            } else {
                // Messages are cleared before Location opens, so it does not start with entries
                // from before the move.
                AppSettings.getInstance().messages.clear();
                Intent intent = new Intent(this, Location.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
    }

    public final int toScreenPixels(Float dpValue) {
        // The map layout's width is divided into 240 units
        float scale = (((RelativeLayout) findViewById(R.id.maprelative)).getWidth()) / 240F;
        return (int) (dpValue * scale);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Started in onStart rather than onCreate, so the login runs again each time the screen
        // becomes visible.
        new LoginTask(this).execute();
    }

    @Override
    public final void onDestroy() {
        // The pending list and the map layout's child views are cleared before super.onDestroy.
        pendingItems.clear();
        ((RelativeLayout) findViewById(R.id.maprelative)).removeAllViews();
        super.onDestroy();
    }
}
