/*
 * Implements the primitives on the java.util.Random each subclass supplies.
 */
package random;

import java.util.Random;

public abstract class RandomImpl extends AbstractRandom {

    public abstract Random getRandom();

    @Override
    public final int nextBits(int bitCount) {
        // The mask is zero for a count of 0, where a shift by 32 would leave all bits.
        return -bitCount >> 31 & getRandom().nextInt() >>> 32 - bitCount;
    }

    @Override
    public final int nextIntBounded() {
        return this.getRandom().nextInt(0x7FFF0000);
    }

    @Override
    public final int nextInt() {
        return this.getRandom().nextInt();
    }

}
