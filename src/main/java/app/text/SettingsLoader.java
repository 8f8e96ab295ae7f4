/*
 * Loads one settings object from a properties resource on the classpath and formats it as text.
 * The static initializer builds the date-time formatter first, then opens the resource and hands
 * it to the constructor. The constructor parses three integers, a boolean and an offset timestamp
 * from it. Every literal string, from property keys to separators and messages, is rebuilt at
 * runtime by decode from a long array and a key. render joins the three integers and an optional
 * label, and toString appends the timestamp to that.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Arrays;
import java.util.Properties;

import lombok.Getter;
import lombok.NonNull;
import lombok.val;

public final class SettingsLoader {

    /**
     * Each field is final and set once in the constructor; Lombok generates a getter for each.
     */
    @Getter private final boolean enabled;
    @Getter private final int
        primaryIndex,
        secondaryIndex,
        tertiaryIndex;
    @Getter private final OffsetDateTime timestamp;

    /**
     * Must be assigned before any constructor call, because parsing the timestamp reads it.
     */
    private static final DateTimeFormatter formatter;

    // Loaded once from the bundled properties resource.
    public static final SettingsLoader INSTANCE;
    
    static {
        val builder = new DateTimeFormatterBuilder();

        // Accepts an ISO local date-time followed by an offset, matching letters in any case; the
        // offset pattern and the text used for a zero offset come from offsetPrefix and
        // offsetSuffix.
        builder.parseCaseInsensitive()
            .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            .appendOffset(offsetPrefix(), offsetSuffix());
        
        formatter = builder.toFormatter();

        // The name is resolved relative to this class's package unless it starts with a slash.
        final InputStream resource = SettingsLoader.class.getResourceAsStream(resourceName());

        // A missing resource aborts class loading, so callers see an ExceptionInInitializerError
        // wrapping this exception.
        if (resource == null) {
            throw new RuntimeException(errorMessage());
        }

        // try-with-resources closes the stream after parsing, even when parsing throws.
        try (final InputStream in = resource) {
            INSTANCE = new SettingsLoader(in);
        } catch (IOException e) {
            // Checked read failures are wrapped because a static initializer cannot throw them.
            throw new RuntimeException(e);
        }
    }

    public SettingsLoader(@NonNull final InputStream in) throws IOException {
        if (in == null) {
            throw new NullPointerException(nullMessage());
        }

        val properties = new Properties();

        properties.load(in);
        // A missing key gives null, which Integer.parseInt rejects with NumberFormatException, as
        // it rejects non-numeric text.
        primaryIndex = Integer.parseInt(properties.getProperty(primaryKey()));
        secondaryIndex = Integer.parseInt(properties.getProperty(secondaryKey()));
        tertiaryIndex = Integer.parseInt(properties.getProperty(tertiaryKey()));
        // Unlike the integers, a missing or unrecognized value yields false instead of failing;
        // only "true", in any case, gives true.
        enabled = Boolean.parseBoolean(properties.getProperty(enabledKey()));
        // A missing value makes parse throw, and text that does not match the formatter throws
        // DateTimeParseException.
        timestamp = OffsetDateTime.parse(properties.getProperty(timestampKey()), formatter);
    }

    /**
     * With indices 1, 2 and 3, the result is 1, separator, 2, separator, 3, then alternateLabel
     * when enabled or emptyString otherwise.
     */
    public String render() {
        return renderText(primaryIndex, secondaryIndex, tertiaryIndex, enabled ? alternateLabel() : emptyString());
    }

    @Override public String toString() {
        // The result is render, then the two characters of midSeparatorTwo, the timestamp in ISO
        // form, and finally the one character of suffix.
        return join(render(), "" + timestamp);
    }

    private static String renderText(final int first, final int second, final int third, final String suffix) {
        return new StringBuilder()
            .append(first)
            .append(separator())
            .append(second)
            .append(separator())
            .append(third)
            .append(suffix)
            .toString();
    }

    private static String join(final String first, final String second) {
        return new StringBuilder()
            .append(first)
            .append(midSeparatorTwo())
            .append(second)
            .append(suffix())
            .toString();
    }

    private static String emptyString() {
        return new String();
    }

    // Each long is XORed with the key and split into its bytes, lowest byte first.
    private static byte[] decode(final long[] data, final long key) {
        // Each long yields eight bytes, and callers trim the result with Arrays.copyOf to the real
        // string length.
        final byte[] bytes = new byte[data.length * 8];

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                // For example, if data[i] ^ key equals 0x0102, byte 0 is 0x02, byte 1 is 0x01, and
                // bytes 2 to 7 are zero.
                bytes[i * 8 + j] = (byte) ((data[i] ^ key) >> j * 8 & 0xffL);
            }
        }

        return bytes;
    }

    private static String nullMessage() {
        // Each helper below decodes its own array and keeps only the first n bytes, here 33 of 40;
        // new String then decodes them with the platform default charset.
        final byte[] bytes = Arrays.copyOf(decode(new long[] {
            8385658384397431350L, 8889430066418546477L, 6940284245891740274L,
            8739122428569041963L, 1527555543632747571L
        }, 1527555543632747615L), 33);
        return new String(bytes, 0, 33);
    }

    private static String resourceName() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] {
            4909881964695214097L, 1094208292802140492L, 5206010163018810958L,
            2399016502597535579L
        }, 2399016502597530686L), 26);
        return new String(bytes, 0, 26);
    }

    private static String errorMessage() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] {
            2373372104623368618L, 7634724320356706443L, 2879413539103091074L,
            5304285158630001860L
        }, 5304285159406028516L), 28);
        return new String(bytes, 0, 28);
    }

    private static String separator() {
        // A one-character string needs a single long, and seven of its eight bytes are discarded.
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -5584283270491533742L }, -5584283270491533700L), 1);
        return new String(bytes, 0, 1);
    }

    private static String midSeparatorTwo() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { 3812938089499271806L }, 3812938089499265630L), 2);
        return new String(bytes, 0, 2);
    }

    private static String suffix() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { 7515514456275513270L }, 7515514456275513247L), 1);
        return new String(bytes, 0, 1);
    }

    private static String primaryKey() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -9137260965140139455L }, -9137260613239762132L), 5);
        return new String(bytes, 0, 5);
    }

    private static String secondaryKey() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -1310505210491854911L }, -1310505683359369556L), 5);
        return new String(bytes, 0, 5);
    }

    private static String tertiaryKey() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { 6583321420395965732L }, 6583321025990268998L), 5);
        return new String(bytes, 0, 5);
    }

    private static String enabledKey() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { 7226699980540945937L }, 7226699978939515763L), 4);
        return new String(bytes, 0, 4);
    }

    private static String timestampKey() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -4962154487118499770L }, -4962154487570198238L), 4);
        return new String(bytes, 0, 4);
    }

    private static String alternateLabel() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -4241728516084721558L }, -4241728934103385529L), 5);
        return new String(bytes, 0, 5);
    }

    private static String offsetSuffix() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -2505279300037927481L }, -2505279300037927523L), 1);
        return new String(bytes, 0, 1);
    }

    private static String offsetPrefix() {
        final byte[] bytes = Arrays.copyOf(decode(new long[] { -1587424217522689647L }, -1587423791963872838L), 5);
        return new String(bytes, 0, 5);
    }
}
