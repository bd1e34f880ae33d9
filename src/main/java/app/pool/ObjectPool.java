package app.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Finished objects kept for reuse, at most capacity of them.
 */
public final class ObjectPool {
    public final List items = new ArrayList();
    public final int capacity = 20;

    public ObjectPool(Object factory) {
    }
}
