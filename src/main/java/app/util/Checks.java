package app.util;

/**
 * The keyed, reversible text transform used on the wire, in log files and in the location data:
 * every character is XORed with the key, so the same call decodes what it encoded.
 */
public final class Checks {
    public static String encode(int key, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ key);
        return new String(chars);
    }

    public static String decode(int key, String text) {
        return encode(key, text);
    }
}
