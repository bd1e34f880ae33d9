package app.bag.ui;

import android.widget.TabHost;

import com.game.mrr.BagMain;

/**
 * Listener for tab selection in the fisherman's bag UI.
 * When GameSettings.soundEnabled is set, a tab change plays the click sound.
 */
public final class BagTabChangeListener implements TabHost.OnTabChangeListener {

    public final BagMain bagMain;

    public BagTabChangeListener(BagMain bagMain) {
        super();
        this.bagMain = bagMain;
    }

    @Override
    public final void onTabChanged(String tabTag) {
        // A tab switch clicks only while GameSettings.soundEnabled is set.
        if (GameSettings.soundEnabled)
            this.bagMain.appState.clickSound.play();
    }
}
