package app.util;

/**
 * Values of the game's numbered types start at 1; switches and tables index them from 0.
 */
public final class ItemTypes {
    public static int indexOf(int v) {
        if (v == 0)
            throw null;
        return v - 1;
    }
}
