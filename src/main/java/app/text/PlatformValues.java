package app.text;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import lombok.Data;
import lombok.NonNull;

/**
 * A set of configuration values that can depend on the platform.
 */
@Data
public final class PlatformValues {

    /**
     * EnumMap orders entries by the enum's declaration order, so toString and equality do not
     * depend on the order of keys in the configuration. A platform with no key has no entry.
     */
    private final Map<Platform, String> values = new EnumMap<>(Platform.class); // The configuration values, mapped to their platforms

    /**
     * Create a new set of configuration values.
     *
     * @param configuration Data for the configuration values. Each key that names a platform sets the value for that platform;
     *                      other keys are ignored.
     */
    public PlatformValues(@NonNull final ConfigNode configuration) {
        // Rejected up front with a fixed message, before any key is read.
        if (configuration == null) {
            throw new NullPointerException(decodeNullMessage());
        }
        // Keys are matched exactly, and unmatched keys are skipped. Each matched value is cast to
        // String, so a non-string entry throws ClassCastException.
        for (final String key : configuration.keySet()) {
            if (key.equals(windowsKey())) {
                this.values.put(Platform.WINDOWS, (String) configuration.getEntries().get(key));
            } else if (key.equals(osxKey())) {
                this.values.put(Platform.OSX, (String) configuration.getEntries().get(key));
            } else if (key.equals(linuxKey())) {
                this.values.put(Platform.LINUX, (String) configuration.getEntries().get(key));
            }
        }
    }

    /**
     * Get the message used when a null configuration is passed.
     *
     * @return the decoded message
     */
    private static String decodeNullMessage() {
        long[] encoded = new long[5];
        int spaces = 35;
        encoded[0] = 6260907399955427613L;
        encoded[1] = 1778987131162075930L;
        encoded[2] = 6267941194877578264L;
        encoded[3] = 1778970585790822165L;
        encoded[4] = 8543433202947468802L;

        byte[] decodedArray = Arrays.copyOf(decodeBytes(encoded, 8543433202941444727L), spaces);
        return new String(decodedArray, 0, spaces);
    }

    /**
     * Get the configuration key for Windows.
     *
     * @return the decoded key
     */
    private static String windowsKey() {
        long[] encoded = new long[1];
        encoded[0] = 370460245642746456L;

        byte[] decodedArray = decodeBytes(encoded, 384869537249424175L);
        // One value gives 8 bytes. The keys keep a prefix of 7, 5 or 3 of them.
        decodedArray = Arrays.copyOf(decodedArray, 7);
        return new String(decodedArray, 0, 7);
    }

    /**
     * Get the configuration key for Linux.
     *
     * @return the decoded key
     */
    private static String linuxKey() {
        long[] encoded = new long[1];
        encoded[0] = 2669226680383755116L;

        byte[] decodedArray = decodeBytes(encoded, 2669227197573282304L);
        decodedArray = Arrays.copyOf(decodedArray, 5);
        return new String(decodedArray, 0, 5);
    }

    /**
     * Get the configuration key for MacOSX.
     *
     * @return the decoded key
     */
    private static String osxKey() {
        long[] encoded = new long[1];
        encoded[0] = 2678609730581467861L;

        byte[] decodedArray = decodeBytes(encoded, 2678609730583060922L);
        decodedArray = Arrays.copyOf(decodedArray, 3);
        return new String(decodedArray, 0, 3);
    }

    /**
     * Get the text placed before the values in {@link #toString()}.
     *
     * @return the decoded header
     */
    private static String decodeHeader() {
        long[] encoded = new long[3];
        int i = 0;
        int spaces = 20;
        encoded[i++] = -2210543403644428501L;
        encoded[i++] = -6897370059163446778L;
        encoded[i] = -3953607371955647488L;

        // Three values give 24 bytes, and the first 20 are kept.
        byte[] decodedArray = Arrays.copyOf(decodeBytes(encoded, -3953607371636031899L), spaces);
        return new String(decodedArray, 0, spaces);
    }

    /**
     * Get the text placed after the values in {@link #toString()}.
     *
     * @return the decoded footer
     */
    private static String decodeFooter() {
        long[] encoded = new long[1];
        encoded[0] = 4580972406883048553L;

        byte[] decodedArray = decodeBytes(encoded, 4580972406883048512L);
        // Only the first of the 8 decoded bytes is used.
        decodedArray = Arrays.copyOf(decodedArray, 1);
        return new String(decodedArray, 0, 1);
    }

    /**
     * XORs each value with the key and splits the result into bytes, least significant byte first.
     *
     * @param data the encoded values
     * @param pad  the key to XOR each value with
     * @return a byte array holding the 8 bytes of each decoded value, in order
     */
    private static byte[] decodeBytes(long[] data, long pad) {
        byte[] out = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int shift = 0; shift < 8; shift++) {
                // Masking with 0xFF drops the sign bits carried in by the signed shift. Shift 2
                // yields bits 16 to 23.
                out[i * 8 + shift] = (byte) (((data[i] ^ pad) >> (shift * 8)) & 0xFF);
            }
        }
        return out;
    }

    /**
     * Get the values as a formatted string
     *
     * @return the header, content, and footer
     */
    @Override
    public String toString() {
        // Rendered through the map's own toString, then wrapped by the header and footer.
        String result = String.valueOf(values);
        result = format(result);
        return result;
    }

    /**
     * Format the values
     *
     * @param rawData the values as text
     * @return a formatted string, with a header and footer attached
     */
    private static String format(String rawData) {
        StringBuilder out = new StringBuilder();

        out.append(decodeHeader());

        out.append(rawData);

        out.append(decodeFooter());

        return out.toString();
    }

    /**
     * Two sets are equal when their values are equal.
     *
     * @param o the object to compare with
     * @return whether the object holds the same values
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof PlatformValues)) {
            return false;
        }

        final PlatformValues other = (PlatformValues) o;
        // Compares map contents only, so two sets built from configurations with the same platform
        // values are equal, which matches hashCode.
        return this.getValues() == null ? other.getValues() == null : this.getValues().equals(other.getValues());
    }

    /**
     * Hash code based on the values.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        int prime = 59;

        int hash = 1;
        Map<Platform, String> values = this.getValues();
        hash *= prime;
        // Depends only on the map, like equals. An empty map hashes to 0, giving 59.
        hash = hash + (values == null ? 43 : values.hashCode());
        return hash;
    }
}
