package androidx.appcompat.widget;

/**
 * A mutable pair of Integers: a grid cell (b = column, c = row), a step (b = dx, c = dy) or a
 * frame window (b = first, c = last). Kind 9 is the pair the game builds with its values.
 */
public final class b0_2 {
    public Object b;
    public Object c;

    public b0_2(a0_2 marker) {
        this(9, 0, 0);
    }

    public b0_2(int kind, Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
