package app.callback;

/** A plain callback: a timer fired, a dialog queue emptied, a message was closed. */
public interface ActionListener {
    void onAction();
}
