package androidx.appcompat.widget;

/**
 * Marks b0_2's cell constructor: {@code new b0_2((a0_2) null)} is an empty cell.
 */
public final class a0_2 {
}
