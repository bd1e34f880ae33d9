package app.core;

/**
 * The application instance that the messaging service is asked for (FireBase.e()); there is one
 * per process.
 */
public final class AppContext {

    private static final AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }
}
