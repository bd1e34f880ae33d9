package coroutine.context;

/**
 * One entry of a {@link CoroutineContext}; it is itself a context holding just this entry.
 */
public interface Element extends CoroutineContext {
    Key getKey();
}
