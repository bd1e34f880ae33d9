package coroutine.context;

import androidx.lifecycle.i0_2;

import h4.t_2;

import i5.l_2;

/**
 * [Key] for [Element].
 */
public abstract class ContextKey implements Key {

    public final Key topKey;

    public final l_2 safeCast;

    public ContextKey(Key baseKey, i0_2 safeCast) {
        t_2.r(baseKey, "baseKey");
        this.safeCast = safeCast;
        this.topKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topKey : baseKey;
    }

    public final Element cast(Element element) {
        t_2.r(element, "element");
        return (Element) safeCast.invoke(element);
    }
}
