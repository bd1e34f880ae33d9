package app.callback;

/** Told the key of the server dialog whose button was pressed. */
public interface ActionCallback {
    void onAnswer(String key);
}
