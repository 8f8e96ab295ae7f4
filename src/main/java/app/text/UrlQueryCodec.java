/*
 * Parses URL query strings into ordered, read-only key/value maps, percent-encodes and decodes
 * strings with a caller-chosen charset, gzips byte slices, and checks strings for non-ASCII
 * characters. parseUrlQueryUtf8 fixes the charset and calls parseUrlQuery, which keeps only the
 * text after the first '?' and passes it to parseQuery, which decodes each key and value through
 * urlDecode. Exception messages and the split pattern are built at call time by unpackBytes from
 * packed long arrays. The only shared state is the unreserved-character set, filled once by the
 * static block and then only read.
 */
package app.text;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.NonNull;

/**
 * 编解码相关的工具方法。
 */
@Deprecated
public final class UrlQueryCodec {

    /**
     * Bits are indexed by ASCII code point, so urlEncode reads this set only after ruling out
     * chars above 127.
     */
    private static final BitSet unreservedChars = new BitSet(0x80);
    static {
        for (int i = 'a'; i <= 'z'; i++) unreservedChars.set(i);
        for (int i = 'A'; i <= 'Z'; i++) unreservedChars.set(i);
        for (int i = '0'; i <= '9'; i++) unreservedChars.set(i);
        unreservedChars.set('-');
        unreservedChars.set('_');
        unreservedChars.set('.');
        unreservedChars.set('*');
    }

    /**
     * 将查询字符串解析为一组键值对。
     *
     * @throws IllegalArgumentException 当遇到编码异常时
     */
    public static Map<String, String> parseQuery(@NonNull String qs, @NonNull Charset charset) {
        // Each null argument throws a NullPointerException before any work, with a message built
        // at call time.
        if (qs == null) {
            throw new NullPointerException(nullQueryMessage());
        }
        if (charset == null) {
            throw new NullPointerException(nullCharsetMessage());
        }
        // The returned one-entry map is immutable, like the map built at the end of this method.
        if (qs.isEmpty()) {
            // 对于空字符串返回一个值为 null 的键
            return Collections.singletonMap(emptyString(), null);
        }

        // String.split treats the separator as a regular expression and drops trailing empty
        // parts. An empty part elsewhere becomes an empty key with a null value.
        String[] parts = qs.split(querySeparator());
        // Sizes the map at the part count divided by 0.8, e.g. 4 parts give 5. LinkedHashMap then
        // returns keys in query order.
        int initialCapacity = (int) (parts.length / 0.8);
        Map<String, String> query = new LinkedHashMap<>(initialCapacity);

        for (String part : parts) {
            // Only the first '=' splits the part, so "a=b=c" gives key "a" and value "b=c".
            int idx = part.indexOf('=');

            if (idx == -1) {
                // 无值键的情况
                // 这里会对键进行解码
                String key = urlDecode(part, charset);
                // A repeated key overwrites the earlier value but keeps its first position in the
                // map.
                query.put(key, null);
                continue;
            }

            // 键的位置
            String namePart = part.substring(0, idx);
            // 这里会对键进行解码
            String key = urlDecode(namePart, charset);

            // 值的位置
            String valuePart = part.substring(idx + 1);
            // 这里会对值进行解码
            String value = urlDecode(valuePart, charset);
            query.put(key, value);
        }

        // Callers get a read-only view, so any write to it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(query);
    }

    /**
     * 将查询字符串解析为一组键值对。
     *
     * @throws IllegalArgumentException 当遇到编码异常时
     */
    public static Map<String, String> parseUrlQuery(@NonNull String url, @NonNull Charset charset) {
        if (url == null) {
            throw new NullPointerException(nullUrlMessage());
        }
        if (charset == null) {
            throw new NullPointerException(nullCharsetMessage());
        }
        // 如果没有找到 `?` 关键字，返回空的键值对
        int idx = url.indexOf('?');
        // With no '?' the result is an empty map. A URL ending in '?' instead reaches parseQuery
        // with an empty string and gets the empty-key entry.
        if (idx == -1) return Collections.emptyMap();

        // Pre-incrementing skips the '?' itself, e.g. "/p?a=1" has idx 2 and gives "a=1".
        String qs = url.substring(++idx);
        return parseQuery(qs, charset);
    }

    /**
     * 将查询字符串解析为一组键值对。
     *
     * @throws IllegalArgumentException 当遇到编码异常时
     */
    public static Map<String, String> parseUrlQueryUtf8(@NonNull String url) {
        if (url == null) {
            throw new NullPointerException(nullUrlMessage());
        }
        return parseUrlQuery(url, StandardCharsets.UTF_8);
    }

    /**
     * 使用指定字符集对 {@link String} 解码，隐式替换非法字符。
     *
     * @throws IllegalArgumentException 当遇到编码异常时
     */
    public static String urlDecode(@NonNull String input, @NonNull Charset charset) {
        if (input == null) {
            throw new NullPointerException(nullInputMessage());
        }
        if (charset == null) {
            throw new NullPointerException(nullCharsetMessage());
        }
        // 仅当存在 `%` 或 `+` 时才需要解码
        if (input.indexOf('%') != -1 || input.indexOf('+') != -1) {
            try {
                // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                // malformed escape such as "%G1", which is the case the method's doc refers to.
                return URLDecoder.decode(input, charset.name());
            } catch (UnsupportedEncodingException ex) {
                // Wrapping the checked exception keeps it out of the method signature.
                throw new RuntimeException(ex);
            }
        }

        return input;
    }

    /**
     * 使用指定字符集对 {@link String} 编码，隐式替换非法字符。
     *
     * @throws IllegalArgumentException 当遇到编码异常时
     */
    public static String urlEncode(@NonNull String input, @NonNull Charset charset) {
        if (input == null) {
            throw new NullPointerException(nullInputMessage());
        }
        if (charset == null) {
            throw new NullPointerException(nullCharsetMessage());
        }
        for(int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);

            // 遇到需要编码的字符时对整个字符串编码
            if (c > 127 || !unreservedChars.get(c)) {
                try {
                    return URLEncoder.encode(input, charset.name());
                } catch (UnsupportedEncodingException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        // 输入仅由无需编码的字符组成
        return input;
    }

    /**
     * 对给定的数据进行 GZIP 压缩。
     *
     * @throws IOException 当 GZIP 引发异常时
     */
    public static ByteSlice gzipCompress(@NonNull ByteSlice plainData) throws IOException  {
        if (plainData == null) {
            throw new NullPointerException(nullDataMessage());
        }

        // The starting buffer is one eighth of the input size, e.g. 800 bytes give 100.
        int capacity = plainData.size() / 8;
        ByteArrayWriter writer = new ByteArrayWriter(capacity);

        // Closing the GZIPOutputStream writes the gzip trailer, so the writer is read only after
        // this block ends.
        try (GZIPOutputStream zip = new GZIPOutputStream(writer)) {
            plainData.writeTo(zip);
        }

        // The slice covers only the bytes written, not any unused capacity in the writer's buffer.
        return new ByteSlice(writer.buffer(), 0, writer.size());
    }

    /**
     * 对给定的数据进行 GZIP 解压缩。
     *
     * @throws IOException 当 GZIP 引发异常时
     */
    public static ByteSlice gzipDecompress(@NonNull ByteSlice compressedData) throws IOException  {
        if (compressedData == null) {
            throw new NullPointerException(nullDataMessage());
        }

        ByteArrayWriter writer = new ByteArrayWriter();

        // GZIPInputStream reads the gzip header while it is constructed, so input without one
        // throws an IOException here.
        try (GZIPInputStream unzip = new GZIPInputStream(compressedData.openStream())) {
            StreamUtils.copy(unzip, writer);
        }

        return new ByteSlice(writer.buffer(), 0, writer.size());
    }

    /**
     * 判断给定字符串是否包含大于 127 的字符。
     */
    public static boolean containsNonAscii(@NonNull String input) {
        if (input == null) {
            throw new NullPointerException(nullInputMessage());
        }
        for(int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);
            // The check works on UTF-16 chars, so both halves of a surrogate pair count as above
            // 127.
            if (c > 127) {
                return true;
            }
        }
        return false;
    }

    /**
     * 空字符串
     */
    private static String emptyString() {
        // Builds a new empty instance on each call.
        return new String();
    }

    /**
     * Six packed words unpack to 48 bytes, and only the first 42 form the message, decoded with
     * the platform default charset.
     */
    private static String nullQueryMessage() {
        long[] value = new long[6];
        value[0] = 7245010979488316227L;
        value[1] = 8925944374301406298L;
        value[2] = 8759782821719812178L;
        value[3] = 8421533497225181021L;
        value[4] = 7174515714301537862L;
        value[5] = 1657078873760118367L;
        byte[] bytes = unpackBytes(value, 1657078873760127539L);
        bytes = Arrays.copyOf(bytes, 42);
        return new String(bytes, 0, 42);
    }

    private static String nullCharsetMessage() {
        long[] value = new long[5];
        value[0] = -6394192342564778258L;
        value[1] = -2135738788731267612L;
        value[2] = -983741934710814999L;
        value[3] = -1290471546675639583L;
        value[4] = -8703405367785683202L;
        byte[] bytes = unpackBytes(value, -8703445413849061747L);
        bytes = Arrays.copyOf(bytes, 38);
        return new String(bytes, 0, 38);
    }

    private static String nullInputMessage() {
        long[] value = new long[4];
        value[0] = -3053445431041062185L;
        value[1] = -8461989093598867505L;
        value[2] = -3203197815148290102L;
        value[3] = -3777706720435354748L;
        // All 32 unpacked bytes form this message.
        byte[] bytes = unpackBytes(value, -6341465548560586076L);
        return new String(bytes);
    }

    private static String nullUrlMessage() {
        long[] value = new long[5];
        value[0] = -8901371293268275068L;
        value[1] = -8774794429041962864L;
        value[2] = -8396989004970078305L;
        value[3] = -7189527441748289916L;
        value[4] = -1632683983407182179L;
        byte[] bytes = unpackBytes(value, -1632683983407160591L);
        bytes = Arrays.copyOf(bytes, 34);
        return new String(bytes, 0, 34);
    }

    private static String nullDataMessage() {
        long[] value = new long[5];
        value[0] = -1773141053093733262L;
        value[1] = -5446597410128492496L;
        value[2] = -548915211047433602L;
        value[3] = -5440699333505808592L;
        value[4] = -7778374166013046658L;
        byte[] bytes = unpackBytes(value, -7778374166614645488L);
        bytes = Arrays.copyOf(bytes, 36);
        return new String(bytes, 0, 36);
    }

    /**
     * Only the first of the 8 unpacked bytes is kept. parseQuery passes it to String.split as a
     * pattern.
     */
    private static String querySeparator() {
        long[] value = new long[1];
        value[0] = 2522737198986436374L;
        byte[] bytes = unpackBytes(value, 2522737198986436400L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    /**
     * 将每个 long 与掩码异或后，按从低到高的顺序拆成 8 个字节。
     */
    private static byte[] unpackBytes(final long[] value, final long mask) {
        // Each long yields 8 bytes, lowest byte first.
        final byte[] result = new byte[value.length * 8];
        for (int wordIndex = 0; wordIndex < value.length; wordIndex++) {
            for (int j = 0; j < 8; j++) {
                // Output index is wordIndex * 8 + j, e.g. word 1, j 2 goes to result[10], taken
                // from bits 16 to 23.
                int z = wordIndex * 8 + j;
                int shift = 8 * j;
                long current = value[wordIndex];
                long decodedChar = (current ^ mask) >> shift;
                // Masking with 255 keeps only the low byte, which cancels the sign bits copied in
                // by the arithmetic shift.
                int finalChar = (int) (decodedChar & 255);
                result[z] = ((byte) finalChar);
            }
        }
        return result;
    }
}
