package app.norrofen;

/**
 * Holds a 64-byte block buffer, four state words and the bit count.
 */
public final class DigestState {
    public long bitCount;
    public final byte[] buffer;
    public final int[] state;

    public DigestState() {
        buffer = new byte[64];
        bitCount = 0L;
        state = new int[4];
        state[0] = 1732584193;
        state[1] = -271733879;
        state[2] = -1732584194;
        state[3] = 271733878;
    }
}
