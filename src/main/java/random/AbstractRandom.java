package random;

public abstract class AbstractRandom {

    public abstract int nextBits(int bitCount);

    public abstract int nextIntBounded();

    public abstract int nextInt();

    /**
     * Returns a value in [from, until) and throws when the range is empty. Every draw goes through
     * nextInt or nextBits, so subclasses decide the source.
     */
    public int nextIntInRange(int from, int until) {
        int n;
        int n2;
        if (!(until > from)) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
        int i = until - from;
        // A span of exactly 2^31 wraps to Integer.MIN_VALUE; it is treated as a power of two
        // below.
        if (i <= 0 && i != Integer.MIN_VALUE) {
            // the range overflowed int: draw until a value falls inside it
            do {
                n = this.nextInt();
            } while (!(from <= n && n < until));
            return n;
        }
        // A power-of-two span takes its low bits directly, for example a span of 8 uses
        // nextBits(3).
        if ((-i & i) == i) {
            n2 = this.nextBits(31 - Integer.numberOfLeadingZeros(i));
        } else {
            int n3;
            // reject draws from the incomplete last block to avoid modulo bias
            do {
                // The shift keeps the draw non-negative, so the remainder is never negative.
                n3 = this.nextInt() >>> 1;
                n2 = n3 % i;
            } while (i - 1 + (n3 - n2) < 0);
        }
        return from + n2;
    }

    public static final SerializableRandom serializableRandom = new SerializableRandom();

    public static final AbstractRandom defaultImpl = new ThreadLocalRandomHolder();
}
