package com.game.mrr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.audio.AudioPlayer;
import app.bag.ui.GameSettings;
import app.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        Game.reset();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        GameServer.stop();
        GameSettings.soundEnabled = true;
    }

    /** A sound the tested screen has not touched yet: the players are made afresh. */
    static AudioPlayer freshClick(baza base) {
        base.appState = new AppState(RuntimeEnvironment.getApplication().getAssets());
        return base.appState.clickSound;
    }

    static boolean played(AudioPlayer sound) {
        return shadowOf(sound.mediaPlayer).getState() != ShadowMediaPlayer.State.PREPARED;
    }

    @Test
    public void soundSwitchedOffSilencesTheBaseClickAndSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        baza base = Game.login("Рыбак", "12345");
        AudioPlayer click = freshClick(base);
        base.ToSetting(new View(base));
        assertTrue(played(click));
        SettingsActiviti settings = Game.open(base, SettingsActiviti.class);
        assertTrue(settings.sound.isChecked());
        settings.sound.performClick();

        // the app loads its settings afresh (as the login does) and the screen opens again
        GameSettings.soundEnabled = true;
        GameSettings.loadSettings(app);
        assertFalse(Game.run(new Intent(app, SettingsActiviti.class), SettingsActiviti.class).sound.isChecked());
        click = freshClick(base);
        base.ToSetting(new View(base));
        assertFalse(played(click));
    }
}
