package app.text;

import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * This class represents a key-value pair, where key is A, and value is B
 * @param <A> The key's type
 * @param <B> The value's type
 */
@EqualsAndHashCode
@Deprecated
public class Pair<A, B> {

    /**
     * Equality and hash use both fields, so setting them alters the hash of a pair already in a
     * hash set.
     */
    @Getter
    @Setter
    private A key;

    @Getter
    @Setter
    private B value;
    
    public Pair(A key, B value) {
        this.key = key;
        this.value = value;
    }

    public Pair() {
    }

    @Override
    public String toString() {
        // The output is seven decoded bytes, the key, four decoded bytes, the value, then one
        // byte; a null key or value appears as "null".
        StringBuilder sb = new StringBuilder();

        sb.append(decodeSeven());
        sb.append(getKey());
        sb.append(decodeFour());
        sb.append(getValue());
        sb.append(decodeOne());

        return sb.toString();
    }



    // Each long is XORed with the key and split into eight bytes, lowest byte first.
    private static byte[] unpackBytes(long[] words, long decode) {
        byte[] bytes = new byte[words.length * 8];

        for (int w = 0; w < words.length; w++) {
            for (int i = 0; i < 8; i++) {
                // Masking with 0xFF after the shift keeps one byte even when the XORed word is
                // negative; one word yields eight bytes, lowest first.
                bytes[w * 8 + i] = (byte)((words[w] ^ decode) >> (i * 8) & 0xFF);
            }
        }

        return bytes;
    }

    private static String decodeOne() {
        long instruction = 909078884810443337L;
        long word = 909078884810443360L;
        byte[] bytes;
        do {
            bytes = unpackBytes(new long[]{instruction}, word);
        } while (sentinel+1 == 0);
        do {
            // Only the leading bytes are kept: 1, 4 or 7 of the eight unpacked.
            bytes = Arrays.copyOf(bytes, 1);
        } while (sentinel+1 == 0);
        return new String(bytes, 0, 1);
    }private static String decodeFour() {
        long instruction = 1250641839328167740L;
        long word = 1250641838869030672L;
        byte[] bytes;
        do {
            bytes = unpackBytes(new long[]{instruction}, word);
        } while (sentinel != 0);
        do {
            bytes = Arrays.copyOf(bytes, 4);
        } while (sentinel != 0);
        return new String(bytes, 0, 4);
    }private static String decodeSeven() {
        long instruction = -4186453424766272229L;
        long word = -4189513264385762229L;
        byte[] bytes;
        do {
            bytes = unpackBytes(new long[]{instruction}, word);
        } while (sentinel+1 == 0);
        do {
            bytes = Arrays.copyOf(bytes, 7);
        } while (sentinel != 0);
        return new String(bytes, 0, 7);
    }

    // Left at zero; the decode loops above only repeat for other values.
    public static int sentinel;

}
