/*
 * Shared two-argument fold steps, picked by kind and used as the operation for fold. Kind 0 joins
 * element names, kind 1 merges an element into an accumulated context, and kind 2 merges through
 * plus. Kinds 3 to 6 ignore the element and return the accumulator, or null for kind 5.
 */
package coroutine.context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;


public final class FoldFunction extends kotlin.jvm.internal.Lambda implements Function2 {

	public static final FoldFunction elementNames = new FoldFunction(0);
	
	public static final FoldFunction plus = new FoldFunction(1);
	
	public static final FoldFunction plusDuplicate = new FoldFunction(2);

	public static final FoldFunction contains = new FoldFunction(3);

	public static final FoldFunction keepAccumulator = new FoldFunction(4);

	public static final FoldFunction dropAccumulator = new FoldFunction(5);

	public static final FoldFunction keepContext = new FoldFunction(6);
	
	/**
	 * Chooses the branch in both invoke and combine; only kind 1 has its own branch in combine.
	 */
	public final int kind;
	
	public FoldFunction(int kind) {
		super(2);
		this.kind = kind;
	}
	
	@Override
	public Object invoke(Object accumulator, Object item) {
		switch (kind) {
			case 0:
                String acc = (String)accumulator;
                Element element = (Element)item;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Starting from "", element A gives "A", and then B gives "A, B".
                if (acc.length() == 0) {
                    return element.toString();
                } else {
                    return acc + ", " + element;
                }
			case 1:
				return combine((Element) item, (CoroutineContext) accumulator);
				
			case 2:
			    return combine((Element) item, (CoroutineContext) accumulator);
			
			case 3: // contains
                boolean found = (boolean)accumulator;
                element = (Element)item;
                return found;

			case 4: // keepAccumulator
                element = (Element)item;
                return accumulator;

            case 5: // dropAccumulator
                element = (Element) item;
                return null;

            default: // keepContext
                Object cont = accumulator;
                element = (Element)item;
                return cont;
		}
	}
	
	/**
	 * For kind 1, any element with the same key is removed first. If that leaves nothing, the
	 * element stands alone. Otherwise a ContextMarker, if there is one, is pulled out and passed
	 * first. For example, with accumulator [X, M] and element Y: rest is [X, M], the marker is M,
	 * filtered is X, and the result is CombinedContext(M, CombinedContext(Y, X)).
	 */
	public final CoroutineContext combine(Element element, CoroutineContext result) {
		switch (kind) {
			case 1: {
				CoroutineContext filtered;
				CoroutineContext foldedContext;
		        Intrinsics.checkNotNullParameter(result, "acc");
		        Intrinsics.checkNotNullParameter(element, "element");
		        CoroutineContext rest = result.minusKey(element.getKey());
		        EmptyContext emptyContext = EmptyContext.EMPTY;
		        if (rest == emptyContext) {
		            return element;
		        }
		        Key key = ContextMarker.KEY;
		        ContextMarker contextMarker = (ContextMarker)rest.get(key);
		        if (contextMarker == null) {
		            return new CombinedContext(element, rest);
		        }
		        filtered = rest.minusKey(key);
		        foldedContext = (filtered == emptyContext ? new CombinedContext(contextMarker, element) : new CombinedContext(contextMarker, new CombinedContext(element, filtered)));
		        return foldedContext;
			}
			default:
				// Used by kind 2: it hands the merge to the accumulator's own plus.
				return result.plus(element);
		}
	}
}
