package app.overlay;

/**
 * A mutable pair of Integers: a grid cell (first = column, second = row), a step (first = dx,
 * second = dy) or a frame window (first = first frame, second = last). Kind 9 is the pair the game
 * builds with its values; new MutablePair() is an empty cell.
 */
public final class MutablePair {
    public Object first;
    public Object second;

    public MutablePair() {
        this(9, 0, 0);
    }

    public MutablePair(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
