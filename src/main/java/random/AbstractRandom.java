/*
 * Base for int random sources. Subclasses supply raw bits and ints, and nextIntInRange turns them
 * into a uniform value in a half-open range. Static fields expose a per-thread default and a
 * serializable facade.
 */
package random;

public abstract class AbstractRandom {

    public abstract int nextBits(int bitCount);

    public abstract int nextIntBounded();

    public abstract int nextInt();

    public int nextIntInRange(int from, int until) {
        int value;
        int offset;
        if (!(until > from)) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
        int span = until - from;
        if (span <= 0 && span != Integer.MIN_VALUE) {
            // the range overflowed int: draw until a value falls inside it
            do {
                value = this.nextInt();
            } while (!(from <= value && value < until));
            return value;
        }
        // Power-of-two span, e.g. [10, 18): span 8 has 28 leading zeros, so nextBits(3) yields
        // 0..7 with no rejection. Span Integer.MIN_VALUE, as for [-1, Integer.MAX_VALUE), also
        // lands here and draws 31 bits.
        if ((-span & span) == span) {
            offset = this.nextBits(31 - Integer.numberOfLeadingZeros(span));
        } else {
            int draw;
            // reject draws from the incomplete last block to avoid modulo bias
            do {
                draw = this.nextInt() >>> 1;
                offset = draw % span;
            } while (span - 1 + (draw - offset) < 0);
        }
        return from + offset;
    }

    public static final SerializableRandom serializableRandom = new SerializableRandom();

    public static final AbstractRandom defaultImpl = new ThreadLocalRandomHolder();
}
