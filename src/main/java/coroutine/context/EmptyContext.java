package coroutine.context;

import h4.t_2;

import i5.p;

import java.io.Serializable;

public final class EmptyContext implements Context2, Serializable {
	
	public static final EmptyContext EMPTY = new EmptyContext();
	
	@Override
	public Object fold(Object initial, p operation) {
		return initial;
	}

	@Override
	public Element get(Key key) {
		t_2.r(key, "key");
		return null;
	}

	@Override
	public Context2 plus(Context2 context) {
		t_2.r(context, "context");
		return context;
	}

	@Override
	public Context2 minusKey(Key key) {
		t_2.r(key, "key");
		return this;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return "EmptyCoroutineContext";
	}
}
