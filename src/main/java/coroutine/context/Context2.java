package coroutine.context;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine context: a set of {@link Element} instances indexed by {@link Key}.
 */
public interface Context2 {
    Object fold(Object r, Function2 p);

    Element get(Key key);

    Context2 plus(Context2 context2);

    Context2 minusKey(Key key);
}
