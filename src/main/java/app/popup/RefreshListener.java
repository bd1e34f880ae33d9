package app.popup;

/** Told which popup item was chosen, with the data the popup was shown for. */
public interface RefreshListener {
    void onItemSelected(int id, Object data);
}
