/*
 * Sends tour requests from a NewsPaperTour screen. Mode 0 sends "tourplayers/" with the selected
 * tour id, and any other mode sends "register/" with it. Each click plays the click sound if
 * enabled and shows a timed wait dialog before sending. selectedTourId is read at click time, so
 * whichever tour is selected when the user clicks is the one used.
 */
package app.bag.ui;

import android.view.View;

import app.norrofen.BroadcastActions;
import com.game.mrr.NewsPaperTour;

public final class TourClickListener implements View.OnClickListener {
    public final int mode;
    public final NewsPaperTour tour;

    public TourClickListener(NewsPaperTour tour, int mode) {
        this.mode = mode;
        this.tour = tour;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (GameSettings.soundEnabled) {
                    this.tour.appState.clickSound.play();
                }
                this.tour.showWaitDialogTimed("Ждите");
                BroadcastActions.sendSessionBroadcast(this.tour.activeActivity, "tourplayers/" + this.tour.selectedTourId);
                return;
            default:
                if (GameSettings.soundEnabled) {
                    this.tour.appState.clickSound.play();
                }
                this.tour.showWaitDialogTimed("Идет запись");
                BroadcastActions.sendSessionBroadcast(this.tour.activeActivity, "register/" + this.tour.selectedTourId);
                return;
        }
    }
}
