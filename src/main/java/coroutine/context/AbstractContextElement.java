package coroutine.context;

import h4.t_2;

import i5.p;

/**
 * Base class for {@link Element} implementations.
 */
public abstract class AbstractContextElement implements Element {

    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, p operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        return t4.a_2.l(this, key);
    }

    @Override
    public final Key getKey() {
        return key;
    }

    @Override
    public final Context2 plus(Context2 context2) {
        t_2.r(context2, "context");
        return t_2.V(this, context2);
    }

    @Override
    public Context2 minusKey(Key key) {
        return t4.a_2.t(this, key);
    }
}
