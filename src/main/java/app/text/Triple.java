/*
 * Mutable holder for three values of independent types, with Lombok @Data generating accessors,
 * equals and hashCode. toString interleaves the values with four short labels. Each label is
 * rebuilt on every call by XOR-ing packed longs with a key in xorLongsToBytes, then keeping a
 * fixed number of leading bytes.
 */
package app.text;

import java.util.Arrays;

import lombok.Data;

@Deprecated
@SuppressWarnings({
        "java:S115",
        "java:S1948",
})
@Data()
public class Triple<A, B, C> {
    private A first;
    private B second;
    private C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Triple() {
    }

    private static String decodeLabelA() {
        long[] longs = new long[]{6961210367213923386L};
        byte[] bytes = xorLongsToBytes(longs, 6961210366901570582L);
        // One long unpacks to 8 bytes, and copyOf keeps only the first 4 as the label.
        bytes = Arrays.copyOf(bytes, 4);
        // The bytes become text through the platform default charset.
        return new String(bytes, 0, 4);
    }

    private static String decodeLabelB() {
        long[] longs = new long[]{-356853472393771437L};
        byte[] bytes = xorLongsToBytes(longs, -356853472393771398L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String decodeLabelC() {
        long[] longs = new long[]{-5447025136255267473L};
        byte[] bytes = xorLongsToBytes(longs, -5447025135372292797L);
        bytes = Arrays.copyOf(bytes, 4);
        return new String(bytes, 0, 4);
    }

    private static String decodeLabelD() {
        long[] longs = new long[]{-7572239639992538565L, -593800846174218158L};
        // Two longs share one key and give 16 bytes, and only the first 9 are kept.
        byte[] bytes = xorLongsToBytes(longs, -593800846174218129L);
        bytes = Arrays.copyOf(bytes, 9);
        return new String(bytes, 0, 9);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The output order is label D, first, label A, second, label C, third, label B. A null
        // component appends as the text null.
        sb.append(decodeLabelD()).append(getFirst()).append(decodeLabelA()).append(getSecond()).append(decodeLabelC()).append(getThird()).append(decodeLabelB());
        return sb.toString();
    }

    // XORs each long with the key and unpacks it into 8 little-endian bytes
    private static byte[] xorLongsToBytes(long[] longs, long key) {
        // The result holds 8 bytes per input long, so an empty array gives an empty result.
        byte[] result = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            for (int b = 0; b < 8; b++) {
                int shiftAmount = b * 8;
                // The shift binds tighter than the mask, so for b = 1 the value is shifted right 8
                // bits and the mask keeps the former bits 8 to 15.
                long xoredValue = (longs[i] ^ key) >>
                        shiftAmount & 0xFFL;
                result[i * 8 + b] = (byte) xoredValue;
            }
        }

        return result;
    }
}
