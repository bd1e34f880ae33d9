package coroutine.context;

import i5.p;

/**
 * Coroutine context: a set of {@link Element} instances indexed by {@link Key}.
 */
public interface Context2 {
    Object fold(Object r, p p);

    Element get(Key key);

    Context2 plus(Context2 context2);

    Context2 minusKey(Key key);
}
