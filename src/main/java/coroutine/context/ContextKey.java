/*
 * A key that is tied to a base key: topKey always points to the root of the chain, and cast tells
 * through safeCast whether an element belongs to this key.
 */
package coroutine.context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;


/**
 * [Key] for [Element].
 */
public abstract class ContextKey implements Key {

    public final Key topKey;

    public final Function1 safeCast;

    public ContextKey(Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        this.safeCast = safeCast;
        // Chains collapse to the root: if A is built on K and B is built on A, then B.topKey is K,
        // not A.
        this.topKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topKey : baseKey;
    }

    public final Element cast(Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (Element) safeCast.invoke(element);
    }
}
