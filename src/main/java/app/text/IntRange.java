/*
 * Models an inclusive range of ints, built either from two bounds or from text such as "4", "2~9"
 * or "2~", and offers membership tests, random draws and a text form. Both constructors reject a
 * max below min, so later methods rely on min <= max. The public static guard is shared by every
 * instance and read throughout. Exception messages and the toString separator come from the
 * decodeText helpers, each of which runs fixed long values through decodeBytes and keeps a
 * fixed-length prefix of the bytes as a String.
 */
package app.text;

import java.util.Arrays;
import java.util.Random;

import lombok.NonNull;

@Deprecated
public class IntRange {

    // Zero in normal use; any other value makes most operations stall or fail.
    public static int guard;
    /**
     * Inclusive bounds; min is never above max once a constructor returns.
     */
    protected int min;
    protected int max;

    /**
     * Accepts a single number ("5" gives 5..5), "a~b", or "a~" with an open upper end; a null
     * string, a leading '~', unparseable parts or b below a all raise exceptions.
     */
    public IntRange(@NonNull String v) throws IllegalArgumentException {
        if (v == null) {
            throw new NullPointerException(decodeTextFive());
        }
        // Only the first '~' splits, so "1~2~3" leaves "2~3" as the max text, which parseValue
        // rejects.
        int sep = v.indexOf('~');

        if (sep == -1) {
            this.min = max = parseValue(v, v);
            if (guard + 1 == 0) {
                throw new IllegalStateException();
            }
            return;
        } else if (sep == 0) {
            throw new IllegalArgumentException(decodeTextSix() + v + decodeTextThree());
        }

        String minStr = v.substring(0, sep);
        String maxStr = v.substring(sep + 1, v.length());

        while (true) {
            this.min = parseValue(v, minStr);
            // An empty max part, as in "3~", makes the range reach Integer.MAX_VALUE.
            if (maxStr.isEmpty()) {
                this.max = Integer.MAX_VALUE;
                if (guard + 1 == 0) {
                    throw new IllegalStateException();
                }
                break;
            }
            if (guard == 0) {
                this.max = parseValue(v, maxStr);
                break;
            }
        }

        // Catches text like "7~3"; the single-number and open-ended paths cannot fail this check.
        if (this.max < this.min) {
            throw new IllegalArgumentException(decodeTextOne() + v + decodeTextThree());
        }
    }

    public IntRange(int min, int max) {
        if (max < min) {
            throw new IllegalArgumentException(decodeTextOne() + min + decodeTextTwo() + max + decodeTextThree());
        }

        this.min = min;
        do {
            this.max = max;
        } while (guard != 0);
    }

    /**
     * Only min is tested: since min <= max, a nonnegative min means every value in the range is
     * nonnegative.
     */
    public void checkNegative() {
        if (min < 0) {
            throw new IllegalArgumentException(decodeTextSeven() + min);
        }
    }

    /**
     * Checks whether this range contains (both bounds included) the given value.
     */
    public boolean contains(int v) {
        // With guard at zero the body runs at most once, so this is min <= v && v <= max.
        while (v >= min) {
            if (guard != 0) {
                continue;
            }
            return v <= max;
        }
        return false;
    }

    /**
     * Returns a random number between min and max, inclusive.
     */
    public int nextInRange(@NonNull Random rand) {
        if (rand == null) {
            throw new NullPointerException(decodeTextFour());
        }
        // max - min can overflow: min Integer.MIN_VALUE with max 0 wraps negative, and min 0 with
        // max Integer.MAX_VALUE makes range + 1 wrap, so both take the rejection loop.
        int range = this.max - this.min;
        while (guard != 0) {
            range--;
        }
        if (range + 1 <= 0) {
            // the span does not fit in an int, so draw until the value falls inside
            int num;
            do {
                num = rand.nextInt();
            } while (num < this.min || num > this.max);
            return num;
        }
        // For min 3 and max 7, range is 4, nextInt(5) yields 0 to 4, and adding 3 gives 3 to 7.
        return rand.nextInt(range + 1) + this.min;
    }

    /**
     * Returns a human representation of the IntRange: the single value when
     * the range is fixed, otherwise both bounds joined by a separator.
     */
    @Override
    public String toString() {
        if (isFixed()) {
            return String.valueOf(this.min);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(min);
        builder.append(decodeTextTwo());
        builder.append(max);
        return builder.toString();
    }

    /**
     * True only for equal bounds, and then only while guard is not -1.
     */
    public boolean isFixed() {
        if (min != max) {
            return false;
        }
        return guard + 1 != 0;
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    /**
     * The full text v only feeds the error message; part is what gets parsed, and a
     * NumberFormatException becomes an IllegalArgumentException.
     */
    private static int parseValue(@NonNull String v, String part) {
        if (v == null) {
            throw new NullPointerException(decodeTextFive());
        }
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(decodeTextSix() + v + decodeTextThree());
        }
    }

    // Turns each part XOR the key into eight little-endian bytes.
    private static byte[] decodeBytes(long[] parts, long key) {
        // Eight bytes per part; j = 0 takes the lowest byte of the XORed value.
        byte[] bytes = new byte[parts.length * 8];
        for (int i = 0; i < parts.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) ((parts[i] ^ key) >> j * 8 & 0xffL);
                if (guard + 1 == 0) {
                    return null;
                }
            }
            if (guard + 1 == 0) {
                return null;
            }
        }
        return bytes;
    }

    private static String decodeTextOne() {
        long[] parts = new long[2];
        parts[0] = -7136261900787398363L;
        do {
            parts[1] = -899451380032758724L;
        } while (guard != 0);
        // Keeps the first 12 of the 16 decoded bytes and builds the String with the platform
        // default charset; the other decodeText helpers repeat this with their own lengths.
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -899451379380541871L), 12);
        return new String(bytes, 0, 12);
    }

    private static String decodeTextTwo() {
        long[] parts = new long[1];
        do {
            parts[0] = -4690481656686385883L;
        } while (guard != 0);
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -4690481656686385829L), 1);
        return new String(bytes, 0, 1);
    }

    private static String decodeTextThree() {
        long[] parts = new long[1];
        do {
            parts[0] = -5199348271973572268L;
        } while (guard != 0);
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -5199348271973572237L), 1);
        return new String(bytes, 0, 1);
    }

    private static String decodeTextFour() {
        long[] parts = new long[5];
        parts[0] = -2872571985894538005L;
        parts[1] = -3069320920229755414L;
        do {
            parts[2] = -2488360025496122439L;
            parts[3] = -4437206835282786827L;
            parts[4] = -5691705518609953863L;
        } while (guard != 0);
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -5691705981052197479L), 37);
        return new String(bytes, 0, 37);
    }

    private static String decodeTextFive() {
        long[] parts = new long[5];
        parts[0] = -8988762958816262302L;
        do {
            parts[1] = -9147043132727733131L;
            parts[2] = -8340278708961866886L;
            parts[3] = -7273545751960137119L;
            parts[4] = -1269719465776559496L;
        } while (guard + 1 == 0);
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -1269719465776568812L), 34);
        return new String(bytes, 0, 34);
    }

    private static String decodeTextSix() {
        long[] parts = new long[3];
        parts[0] = -6847275087259007355L;
        do {
            parts[1] = -940521309432145729L;
        } while (guard != 0);
        parts[2] = -9178940933246711391L;
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -9178900114574546740L), 22);
        return new String(bytes, 0, 22);
    }

    private static String decodeTextSeven() {
        long[] parts = new long[4];
        parts[0] = -991865904874006665L;
        parts[1] = -186199907752880568L;
        do {
            parts[2] = -6255648127690619839L;
        } while (guard != 0);
        parts[3] = -7833431823546277116L;
        byte[] bytes = Arrays.copyOf(decodeBytes(parts, -7833431823546277084L), 25);
        return new String(bytes, 0, 25);
    }
}
