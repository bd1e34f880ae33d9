package app.refresh;

/** Told that the phone rings: the fishing stops. */
public interface RefreshListener {
    void onRefresh();
}
