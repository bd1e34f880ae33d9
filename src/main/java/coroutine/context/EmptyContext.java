/*
 * The context with no elements: fold returns initial, get returns null, plus returns its argument,
 * and minusKey returns itself. Other code checks for EMPTY by identity, so this single instance is
 * the one to use.
 */
package coroutine.context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
	
	public static final EmptyContext EMPTY = new EmptyContext();
	
	@Override
	public Object fold(Object initial, Function2 operation) {
		return initial;
	}

	@Override
	public Element get(Key key) {
		Intrinsics.checkNotNullParameter(key, "key");
		return null;
	}

	@Override
	public CoroutineContext plus(CoroutineContext context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return context;
	}

	@Override
	public CoroutineContext minusKey(Key key) {
		Intrinsics.checkNotNullParameter(key, "key");
		return this;
	}

	/**
	 * Returns a fixed hash, since every EmptyContext has no elements.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return "EmptyCoroutineContext";
	}
}
