package app.overlay;

import app.callback.ActionListener;

public final class ErrorCallback implements ActionListener {
    public final FishingThread activity;

    public ErrorCallback(FishingThread fishingActivity) {
        activity = fishingActivity;
    }

    /**
     * Shows the hint message before resetting the game through the owning FishingThread.
     */
    @Override
    public final void onAction() {
        activity.hintView.display("Эх, сорвалась.");
        activity.resetGame();
    }
}
