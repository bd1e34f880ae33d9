/*
 * Supplies each thread its own java.util.Random, created on that thread's first getRandom call.
 */
package random;


import java.util.Random;

public final class ThreadLocalRandomHolder extends RandomImpl {

    public final ThreadLocal<Random> randomStorage = ThreadLocal.withInitial(Random::new);

    @Override
    public final Random getRandom() {
        Object object = this.randomStorage.get();
        return (Random)object;
    }

}
