package coroutine.context;

/**
 * One entry of a {@link Context2}; it is itself a context holding just this entry.
 */
public interface Element extends Context2 {
    Key getKey();
}
