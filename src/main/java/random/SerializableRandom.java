/*
 * Serializable facade holding no state: each method forwards to AbstractRandom.defaultImpl, so
 * draws come from the calling thread's Random.
 */
package random;

import java.io.Serializable;

public final class SerializableRandom extends AbstractRandom implements Serializable {

    @Override
    public final int nextBits(int bitCount) {
        // defaultImpl is read at call time, not at construction.
        return AbstractRandom.defaultImpl.nextBits(bitCount);
    }

    @Override
    public final int nextInt()
    {
        return AbstractRandom.defaultImpl.nextInt();
    }

    @Override
    public final int nextIntInRange(int from, int until) {
        return AbstractRandom.defaultImpl.nextIntInRange(from, until);
    }

    @Override
    public final int nextIntBounded() {
        return AbstractRandom.defaultImpl.nextIntBounded();
    }

}
