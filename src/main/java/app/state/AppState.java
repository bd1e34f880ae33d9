package app.state;

import android.content.res.AssetManager;

import app.audio.AudioPlayer;

/**
 * The game's sounds, loaded once per process from assets/sound/.
 */
public final class AppState {
    public final AudioPlayer clickSound;
    public final AudioPlayer successSound;
    public final AudioPlayer purchaseSound;
    public final AudioPlayer biteSound;
    public final AudioPlayer sound;
    public final AudioPlayer lostAlert;
    public final AudioPlayer breakAlert;
    public final AudioPlayer saveAlert;
    public final AudioPlayer music;
    public final AudioPlayer ambient;
    public final AudioPlayer effectPlayer;

    public AppState(AssetManager assets) {
        clickSound = new AudioPlayer(assets, "sound/click.wav", false);
        successSound = new AudioPlayer(assets, "sound/success.wav", false);
        purchaseSound = new AudioPlayer(assets, "sound/purchase.wav", false);
        biteSound = new AudioPlayer(assets, "sound/bite.wav", false);
        sound = new AudioPlayer(assets, "sound/strike.wav", false);
        lostAlert = new AudioPlayer(assets, "sound/lost.wav", false);
        breakAlert = new AudioPlayer(assets, "sound/break.wav", false);
        saveAlert = new AudioPlayer(assets, "sound/save.wav", false);
        music = new AudioPlayer(assets, "sound/music.wav", true);
        ambient = new AudioPlayer(assets, "sound/ambient.wav", true);
        effectPlayer = new AudioPlayer(assets, "sound/effect.wav", false);
    }
}
