/*
 * When its action fires, shows a short hint on the thread's hint view and resets that thread's
 * game.
 */
package app.overlay;

import app.callback.ActionListener;

public final class ErrorCallback implements ActionListener {
    public final FishingThread thread;

    public ErrorCallback(FishingThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onAction() {
        thread.hintView.display("Эх, сорвалась.");
        thread.resetGame();
    }
}
