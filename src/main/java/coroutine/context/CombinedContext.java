package coroutine.context;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

/**
 * A context of more than one element: the left part plus one element, each key at most once.
 */
public final class CombinedContext implements CoroutineContext, Serializable {

    public final Element element;

    public final CoroutineContext left;

    public CombinedContext(Element element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public Element get(Key key) {
        Element found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context == EmptyContext.EMPTY ? this : (CoroutineContext) context.fold(this, FoldFunction.plus);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        if (element.get(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyContext.EMPTY ? element : new CombinedContext(element, newLeft);
    }

    @Override
    public String toString() {
        return "[" + fold("", FoldFunction.elementNames) + "]";
    }
}
