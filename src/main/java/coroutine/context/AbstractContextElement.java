/*
 * A context made of one element. fold applies the operation once to this element. get and minusKey
 * match either by identity with this element's key, or through a ContextKey whose topKey is this
 * key and whose cast accepts this element. plus merges with FoldFunction.plus.
 */
package coroutine.context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

/**
 * Base class for {@link Element} implementations.
 */
public abstract class AbstractContextElement implements Element {

    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        // With a ContextKey whose topKey equals this key, the result is whatever cast returns, so
        // it may be null even though the keys match.
        return key instanceof ContextKey ? (this.key == key || ((ContextKey) key).topKey == this.key ? ((ContextKey) key).cast(this) : null) : (this.key == key ? this : null);
    }

    @Override
    public final Key getKey() {
        return key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Folds the argument's elements into this element one by one, so elements from the
        // argument replace any element with the same key.
        return context == EmptyContext.EMPTY ? this : (CoroutineContext) context.fold(this, FoldFunction.plus);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        // Returns EMPTY only when get would find this element under the key; otherwise returns
        // this unchanged.
        return (key instanceof ContextKey ? (this.key == key || ((ContextKey) key).topKey == this.key) && ((ContextKey) key).cast(this) != null : this.key == key) ? EmptyContext.EMPTY : this;
    }
}
