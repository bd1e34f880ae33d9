package app.norrofen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedExecutors {

    public static final SharedExecutors instance;
    public static final ExecutorService executor;
    static {
        instance = new SharedExecutors();
        // A single process-wide cached pool. It creates threads on demand and reuses idle ones.
        executor = Executors.newCachedThreadPool();
    }


}
