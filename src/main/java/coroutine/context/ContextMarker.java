/*
 * Marks the element that FoldFunction.plus keeps outermost; it is looked up by identity through
 * KEY.
 */
package coroutine.context;

public interface ContextMarker extends Element {

	public static final int zero = initZero();
	
	public static int initZero() {
		return 0;
	}

	/** The key the interceptor is stored under in a context. */
	Key KEY = new Key() {
	};
}
