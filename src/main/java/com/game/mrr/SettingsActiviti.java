package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;

/**
 * Settings: one check box for each flag of GameSettings; every change is saved at once.
 */
public class SettingsActiviti extends BaseGameActivity {

    public CheckBox sound, music, vibration, smooth, banner, bubbles, invertGraph, sendOnEnter, keepScreen;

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
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        sound = (CheckBox) findViewById(R.id.settings_sound);
        music = (CheckBox) findViewById(R.id.settings_music);
        vibration = (CheckBox) findViewById(R.id.settings_vibration);
        smooth = (CheckBox) findViewById(R.id.settings_smooth);
        banner = (CheckBox) findViewById(R.id.settings_banner);
        bubbles = (CheckBox) findViewById(R.id.settings_bubbles);
        invertGraph = (CheckBox) findViewById(R.id.settings_invertgraph);
        sendOnEnter = (CheckBox) findViewById(R.id.settings_sendonenter);
        keepScreen = (CheckBox) findViewById(R.id.settings_keepscreen);

        sound.setChecked(GameSettings.soundEnabled);
        music.setChecked(GameSettings.musicOn);
        vibration.setChecked(GameSettings.vibrationOn);
        smooth.setChecked(GameSettings.smoothScene);
        banner.setChecked(GameSettings.showBanner);
        bubbles.setChecked(GameSettings.bubblesEnabled);
        invertGraph.setChecked(GameSettings.invertGraph);
        sendOnEnter.setChecked(GameSettings.sendOnEnter);
        keepScreen.setChecked(GameSettings.keepScreenOn);
    }

    /** android:onClick of every check box: takes all of them into GameSettings and saves. */
    public void onSettingChanged(View view) {
        GameSettings.soundEnabled = sound.isChecked();
        GameSettings.musicOn = music.isChecked();
        GameSettings.vibrationOn = vibration.isChecked();
        GameSettings.smoothScene = smooth.isChecked();
        GameSettings.showBanner = banner.isChecked();
        GameSettings.bubblesEnabled = bubbles.isChecked();
        GameSettings.invertGraph = invertGraph.isChecked();
        GameSettings.sendOnEnter = sendOnEnter.isChecked();
        GameSettings.keepScreenOn = keepScreen.isChecked();
        GameSettings.applySettings(this);
        if (GameSettings.soundEnabled) {
            appState.clickSound.play();
        }
    }
}
