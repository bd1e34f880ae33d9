package app.bag.ui;

import android.widget.TabHost;

import com.game.mrr.BagMain;

/**
 * Listener for tab selection in the fisherman's bag UI.
 * When the flag in AppConfig is set, a tab change triggers a refresh.
 */
public final class BagTabChangeListener implements TabHost.OnTabChangeListener {

    public final BagMain bagMain;

    public BagTabChangeListener(BagMain bagMain) {
        super();
        this.bagMain = bagMain;
    }

    @Override
    public final void onTabChanged(String tabTag) {
        // Refresh runs only while GameSettings.soundEnabled is set; otherwise switching tabs leaves the
        // contents unchanged.
        if (GameSettings.soundEnabled)
            this.bagMain.as.clickSound.play();
    }
}
