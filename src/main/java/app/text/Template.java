/*
 * Turns a template string with named placeholders into one compiled regular expression, then uses
 * it both to pull placeholder values out of text and to render text from a table of values. The
 * constructor scans the template with placeholderPattern and records each placeholder with its own
 * pattern, capturing group index and start offset. It also joins the quoted literal text with one
 * group per placeholder. match, matchOrThrow and matchAll read values back by each placeholder's
 * group index, while render walks the same placeholder list by start offset and substitutes
 * values, checking each against its pattern. Fixed strings and messages are rebuilt at run time by
 * decodeBytes from arrays of longs.
 */
package app.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.NonNull;

import org.jetbrains.annotations.Nullable;

@Deprecated
public class Template {
    /**
     * Built once when the class loads, from decodeBytes with a single key word, so it holds eight
     * bytes.
     */
    private static final String defaultLiteral = decodeDefaultLiteral();

    /**
     * Regex for the whole template: quoted literal runs with one wrapping group per placeholder,
     * in template order.
     */
    private final Pattern pattern;

    private final String template;

    /**
     * Placeholders in the order they appear in the template; render relies on this order to copy
     * the literal text between them.
     */
    private final List<Placeholder> placeholders = new ArrayList<>();

    /**
     * Finds placeholder tokens in a template; the constructor reads the name from capture group 1,
     * or from group 2 when group 1 did not take part.
     */
    public static final Pattern placeholderPattern = Pattern.compile(decodeTokenZ());

    /**
     * One placeholder occurrence: its name, its compiled pattern, the index of the group that
     * wraps it in the template regex, and its start offset in the template.
     */
    @Deprecated
    private static class Placeholder {
        @Getter
        public final boolean wildcard;
        @Getter
        public final String name;
        @Getter
        public final Pattern pattern;
        @Getter
        public final int group;
        @Getter
        public final int start;

        public Placeholder(String name, String pattern, int group, int start) {
            this.name = name;
            this.pattern = Pattern.compile(pattern);
            this.group = group;
            this.start = start;

            // The pattern string is compared before compiling; wildcard placeholders skip the
            // value check in render.
            this.wildcard = pattern.equals(decodeWildcardPattern());
        }

        private static String decodeWildcardPattern() {
            long[] key = {-7627179857559116743L};

            return new String(Arrays.copyOf(decodeBytes(key, -7627179857559122409L), 2));
        }
    }

    /**
     * Throws if any given name has no placeholder in the template; duplicate names collapse in the
     * set, and with no names it returns this unchanged, so it can be chained after construction.
     */
    public Template requireNames(@NonNull String... names) {
        if (names == null) {
            throw new NullPointerException(decodeTokenV());
        }
        Set<String> missing = new HashSet<>(Arrays.asList(names));

        // Each placeholder name is removed once; repeated placeholders with the same name are
        // harmless.
        placeholders.forEach(p -> missing.remove(p.name));

        if (missing.size() > 0) {
            throw new IllegalArgumentException(decodeTokenR() + template + decodeTokenF() + missing);
        }

        return this;
    }

    /**
     * Every name in literals gets the same two-character pattern from decodeTokenQ; any other
     * non-built-in name maps to null, so the main constructor rejects it.
     */
    public Template(@NonNull String template, @NonNull Set<String> literals) {
        this(
                template,
                name -> literals.contains(name) ? decodeTokenQ() : null
        );
        if (template == null) {
            throw new NullPointerException(decodeTokenE());
        }
        if (literals == null) {
            throw new NullPointerException(decodeTokenC());
        }
    }

    /**
     * Builds the template regex in one left-to-right pass, keeping the placeholder list and the
     * regex in step.
     */
    public Template(@NonNull String template, @NonNull Function<String, String> literalMap) {
        if (template == null) {
            throw new NullPointerException(decodeTokenE());
        }
        if (literalMap == null) {
            throw new NullPointerException(decodeTokenJ());
        }
        this.template = template;
        StringBuilder sb = new StringBuilder(template.length() + 32);

        // count for the groups used to differentiate patterns
        int group = 1;
        int i = 0;

        Matcher m = placeholderPattern.matcher(template);

        // find(i) resets the matcher and searches from offset i, so each pass begins just after
        // the previous placeholder.
        while (i < template.length() && m.find(i)) {
            // A token starting with '%' only prints a message to standard error; parsing carries
            // on with it.
            if (m.group(0).charAt(0) == '%') {
                reportError(template);
            }

            // Group 1 is tried first; if the token matched through the other branch, group 2 holds
            // the name.
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            String pattern;

            // Built-in placeholders have fixed patterns
            if (name.equals(decodeTokenW())) {
                // This built-in pattern goes in unquoted, so it is read as a regex; the other two
                // built-ins are quoted and match their text literally.
                pattern = decodeTokenP();
            } else if (name.equals(decodeTokenA())) {
                pattern = Pattern.quote(decodeTokenH());
            } else if (name.equals(decodeTokenG())) {
                pattern = Pattern.quote(decodeTokenK());
            } else {
                // The mapping's result is used as a raw regex; a null result rejects the whole
                // template.
                pattern = literalMap.apply(name);
                if (pattern == null) {
                    throw new IllegalArgumentException(decodeTokenB() + name + decodeTokenY() + this.template + decodeTokenI());
                }
            }

            // Compiling here fails with a PatternSyntaxException if the mapped pattern is not a
            // valid regex.
            Placeholder placeholder = new Placeholder(name, pattern, group, m.start());
            placeholders.add(placeholder);
            // Counts the wrapping group added below for this placeholder. Example: if the first
            // placeholder's pattern has one group of its own, it gets group 1, its inner group is
            // 2, and the next placeholder gets group 3.
            group += 1;

            // Only the capturing groups of the pattern shift the groups of later placeholders.
            group += placeholder.pattern.matcher("").groupCount();

            // Add literal text between last placeholder and this one
            int literalLen = m.start() - i;
            if (literalLen > 0) {
                // Quoting makes regex metacharacters in the template text match literally.
                sb.append(Pattern.quote(template.substring(i, i + literalLen)));
            }

            // Add the placeholder pattern in group
            sb.append('(').append(pattern).append(')');

            // Literal text resumes right after the matched token.
            i = m.end();
        }

        // Add the remaining text
        if (i < template.length()) {
            sb.append(Pattern.quote(template.substring(i)));
        }

        // Without placeholders the regex is only the quoted template, or empty when the template
        // is empty.
        this.pattern = Pattern.compile(sb.toString());
    }

    /**
     * Like match, but a non-matching text throws with both the text and the regex source in the
     * message.
     */
    public Map<String, String> matchOrThrow(@NonNull String text) {
        if (text == null) {
            throw new NullPointerException(decodeTokenU());
        }
        var ret = match(text);

        if (ret == null) {
            throw new IllegalArgumentException(new StringBuilder()
                    .append(decodeTokenR())
                    .append(text)
                    .append(decodeTokenO())
                    .append(pattern.pattern())
                    .append(decodeTokenI()).toString()
            );
        }

        return ret;
    }

    /**
     * The reverse of match: copies the template's literal text and puts in one value per
     * placeholder, taken from table or from the built-in values.
     */
    public String render(@NonNull Function<String, String> table) {
        if (table == null) {
            throw new NullPointerException(decodeTokenS());
        }
        // With no placeholders the template text itself is returned and table is never called.
        if (placeholders.isEmpty()) return template;

        // Estimate capacity: template length + extra for values
        var sb = new StringBuilder(template.length() + 32);

        int i = 0;

        for (Placeholder p : placeholders) {
            // Append literal text before match
            int literalLen = p.start - i;
            if (literalLen > 0) {
                sb.append(template.substring(i, i + literalLen));
            }

            String val;

            if (p.name.equals(decodeTokenW())) {
                val = decodeTokenP();
            } else if (p.name.equals(decodeTokenA())) {
                val = decodeTokenH();
            } else if (p.name.equals(decodeTokenG())) {
                val = decodeTokenK();
            } else {
                // A name seen several times is looked up once per occurrence.
                val = table.apply(p.name);

                if (val == null) {
                    throw new IllegalArgumentException(decodeTokenN() + p + decodeTokenT());
                }

                // The value has to match the placeholder's whole pattern, not just a part of it.
                if (!p.wildcard && !p.pattern.matcher(val).matches()) {
                    throw new IllegalArgumentException(new StringBuilder()
                            .append(decodeTokenR())
                            .append(val)
                            .append(decodeTokenM())
                            .append(p.pattern.pattern())
                            .append(decodeTokenL()).append(p.name).append(decodeTokenI()).toString()
                    );
                }
            }

            sb.append(val);

            // Move index past the placeholder
            i = p.start + p.name.length() + 2; // +2 for the delimiters around the name
        }

        // Append any remaining literal text
        if (i < template.length()) {
            sb.append(template.substring(i));
        }

        return sb.toString();
    }

    /**
     * Returns name-to-value pairs when the whole text matches the template regex, or null when it
     * does not.
     */
    @Nullable
    public Map<String, String> match(@NonNull String text) {
        if (text == null) {
            throw new NullPointerException(decodeTokenU());
        }
        // With no placeholders the regex is skipped and the strings are compared directly.
        if (placeholders.isEmpty()) {
            // Simple equality case when there are no placeholders
            return text.equals(template) ? Collections.emptyMap() : null;
        }

        if (template.isEmpty()) {
            if (!text.isEmpty()) {
                return null;
            } else {
                return Collections.emptyMap();
            }
        }

        char tc = template.charAt(0);
        // Quick reject: unless the template starts with '%' or '{', the text must share its first
        // character before the regex runs.
        if (tc == '%' || tc == '{' || (!text.isEmpty() && text.charAt(0) == tc)) {
            Matcher m = pattern.matcher(text);
            if (m.matches()) {
                // Capacity is sized so the map holds every placeholder without resizing; with four
                // placeholders, 4 / 0.75 is about 5.33, which rounds up to 6.
                Map<String, String> map = new HashMap<>((int) Math.ceil(placeholders.size() / 0.75));

                for (Placeholder p : placeholders) {
                    // A repeated name keeps the value from its last occurrence, and a group that
                    // took no part gives a null value.
                    map.put(p.name, m.group(p.group));
                }

                return map;
            }
        }

        return null;
    }

    public boolean hasPlaceholders() {
        return !placeholders.isEmpty();
    }

    public String getTemplate() {
        return template;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Scans text for non-overlapping matches from left to right and returns one map per match;
     * empty text, or text with no match, gives an empty list.
     */
    public List<Map<String, String>> matchAll(@NonNull String text) {
        if (text == null) {
            throw new NullPointerException(decodeTokenU());
        }
        if (text.isEmpty()) return Collections.emptyList();

        List<Map<String, String>> list = new ArrayList<>();

        Matcher m = pattern.matcher(text);

        while (m.find()) {
            Map<String, String> map = new HashMap<>();

            for (Placeholder p : placeholders) {
                // Values are read by the same group indexes as match, so a repeated name again
                // keeps its last value.
                map.put(p.name, m.group(p.group));
            }

            list.add(map);
        }

        return list;
    }

    /**
     * Writes a message with the template to standard error; nothing is thrown.
     */
    private static void reportError(String template) {
        System.err.println(new StringBuilder().append(decodeTokenX()).append(template).append(decodeTokenI()).toString());
    }

    private static String decodeDefaultLiteral() {
        long[] key = {6588118604193114323L};

        return new String(decodeBytes(key, 8084222852920112264L));
    }

    /**
     * Builds a message for a null template, kept to 38 of the 40 bytes that five key words
     * produce.
     */
    private static String decodeTokenE() {
        long[] key = {
                1128014850230159643L,5378005506784860930L,6532432281503516687L,
                5109762138885424135L,3443456626001954840L
        };

        return new String(Arrays.copyOf(decodeBytes(key, 3443549346642126955L),38));
    }

    private static String decodeTokenC() {
        long[] key = {1683607241350787366L,6575640940985071666L,1518368235746901051L,
                6583800644051743545L,1518351692757215284L,8877219082318917923L};

        return new String(Arrays.copyOf(decodeBytes(key, 8877219082313424214L), 43));
    }

    /**
     * Each key word is XORed with obf and split into eight bytes, lowest byte first, so the result
     * is always eight times the key length; callers trim the padding.
     */
    private static byte[] decodeBytes(long[] key, long obf) {
        byte[] ret = new byte[key.length * 8];

        for (int i = 0; i < key.length; i++) {
            var l = key[i];

            for (int j = 0; j < 8; j++) {
                // The shift runs from 0 to 56 bits, and the mask keeps one byte at a time.
                ret[i * 8 + j] = (byte) (((l ^ obf) >> (j * 8)) & 0xff);
            }
        }

        return ret;
    }

    private static String decodeTokenV() {
        long[] key = {-884024444253953105L,-1538721148028048709L,-4636647996224750154L,
                -1012082364384792910L,-4631859429649210960L,-1012101003653268803L,
                -6929852256246946902L};

        return new String(Arrays.copyOf(decodeBytes(key, -6929852256252964897L), 51));
    }

    private static String decodeTokenU() {
        long[] key = {9087169440795334899L,2383281869638163947L,8649184481814597102L,
                6922318756773253536L};

        return new String(decodeBytes(key, 900000112964352128L));
    }

    private static String decodeTokenT() {
        long[] key = {-5836744670792376518L,-4691348146745486479L};

        return new String(decodeBytes(key, -2625150162037883107L));
    }

    private static String decodeTokenS() {
        long[] key = {3591492268354638391L,4364712787018404658L,3783752081766358369L,
                3143187228425540397L,6410865520929545569L};

        return new String(Arrays.copyOf(decodeBytes(key, 6410865642596692801L), 37));
    }

    private static String decodeTokenR() {
        long[] key = {6661420513228733599L};

        return new String(decodeBytes(key, 8886298913968867532L));
    }

    private static String decodeTokenQ() {
        long[] key = {-5349033108173514660L};

        // Only the first two of the eight decoded bytes form the string.
        return new String(decodeBytes(key, -5349033108173507982L),0,2);
    }

    private static String decodeTokenP() {
        long[] key = {-6947984425111602194L};

        // Only the first decoded byte is used.
        return new String(decodeBytes(key, -6947984425111602229L),0,1);
    }

    private static String decodeTokenO() {
        long[] key = {1609339152139780403L,1159257348627223931L,8680114387304810036L};

        return new String(Arrays.copyOf(decodeBytes(key, 8680114387304816916L), 18));
    }

    private static String decodeTokenN() {
        long[] key = {7476162055478303857L,842104433173779781L};

        return new String(Arrays.copyOf(decodeBytes(key, 842104557196062753L), 13));
    }

    private static String decodeTokenM() {
        long[] key = {9139096641536815273L,8689573424290342113L,9117117330931916974L,
                1221852758020224942L};

        return new String(Arrays.copyOf(decodeBytes(key, 1221852758020214926L), 26));
    }

    private static String decodeTokenL() {
        long[] key = {3788558409400922987L,2853801675409225263L,6196911222559224940L};

        return new String(Arrays.copyOf(decodeBytes(key, 6196911222559216460L),18));
    }

    private static String decodeTokenK() {
        long[] key = {-3071691104756024309L};

        return new String(Arrays.copyOf(decodeBytes(key, -3071691104756024202L),1));
    }

    private static String decodeTokenJ() {
        long[] key = {-7216590426744597405L,-8951583527260890061L,-8747510860715175562L,
                -3980194457352971930L,-1667568615438465414L};

        return new String(Arrays.copyOf(decodeBytes(key, -1677600376694295277L), 39));
    }

    private static String decodeTokenI() {
        long[] key = {4551673550612418378L};

        return new String(Arrays.copyOf(decodeBytes(key, 4551673550612418413L),1));
    }

    private static String decodeTokenH() {
        long[] key = {-4120415328316137149L};

        return new String(Arrays.copyOf(decodeBytes(key, -4120415328316137160L),1));
    }

    private static String decodeTokenG() {
        long[] key = {1462354003334829156L};

        return new String(decodeBytes(key, 6930538813116052999L));
    }

    private static String decodeTokenF() {
        long[] key = {-3441264994302884830L,-4092576181562026144L,-7483807561833428115L,
                -6748821299178167259L};

        return new String(Arrays.copyOf(decodeBytes(key, -6748821299178167291L), 25));
    }

    private static String decodeTokenB() {
        long[] key = {938151732815296713L,2019011331098309369L,6793657029074778612L};

        return new String(decodeBytes(key, 8748129540585952924L));
    }

    private static String decodeTokenA() {
        long[] key = {-5450086573240940512L};

        return new String(decodeBytes(key, -4595909949377516977L));
    }

    /**
     * Source for placeholderPattern; 26 of the 32 decoded bytes are kept.
     */
    private static String decodeTokenZ() {
        long[] key = {-1073121729925869440L,-836954463380490621L,-641014137063000185L,
                -2573818024382673163L};

        return new String(Arrays.copyOf(decodeBytes(key, -2573818024382665764L), 26));
    }

    private static String decodeTokenY() {
        long[] key = {3110735317304089975L};

        return new String(Arrays.copyOf(decodeBytes(key, 3110767341018103120L), 6));
    }

    private static String decodeTokenX() {
        long[] key = {5570687734250385935L,6290982994339407480L,2164000454840677245L,
                1462846223513350955L,1619115249897154361L,1612078650726393644L,
                8586218876957356843L};

        return new String(Arrays.copyOf(decodeBytes(key, 8586218876959511384L), 51));
    }

    /**
     * Name of the built-in placeholder whose pattern is used unquoted; the constructor and render
     * both compare names against it.
     */
    private static String decodeTokenW() {
        long[] key = {-2899890538058899616L};

        return new String(Arrays.copyOf(decodeBytes(key, -2903156488693745136L), 7));
    }
}
