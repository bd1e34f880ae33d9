package random;

import contract.QuestionClickListener;

import java.util.Random;

public final class ThreadLocalRandomHolder extends RandomImpl {

    public final QuestionClickListener randomStorage = new QuestionClickListener(1);

    @Override
    public final Random getRandom() {
        // Returns whatever randomStorage holds. Any non-Random value throws ClassCastException.
        Object object = this.randomStorage.get();
        return (Random)object;
    }

}
