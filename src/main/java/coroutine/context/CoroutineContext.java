package coroutine.context;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine context: a set of {@link Element} instances indexed by {@link Key}.
 */
public interface CoroutineContext {
    Object fold(Object r, Function2 p);

    Element get(Key key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);
}
