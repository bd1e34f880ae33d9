package app.listener;

/** Runs when the player taps a notification window. */
public interface ToastListener {
    void handleClick();
}
