package app.norrofen;

import java.security.MessageDigest;

/**
 * MD5 of the password bytes: update(state, bytes, len), then digest() gives lower-case hex.
 * The work is done by java.security.MessageDigest; state keeps the bit count.
 */
public final class Hasher {
    public final DigestState state = new DigestState();
    private final MessageDigest md5;

    public Hasher() {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(DigestState state, byte[] data, int len) {
        md5.update(data, 0, len);
        state.bitCount += (long) len << 3;
    }

    public String digest() {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
