/*
 * Resolves placeholder expressions against environment variables. Each resolver registers a
 * PlaceholderEvaluator under providerKey in the inherited enabled table. When the evaluator gets
 * an expression, it takes the expression's text from the inherited resolve method and matches it
 * against the shared pattern. It reads a variable name, a default and a separator from named
 * groups and passes them, with the variable's environment value, to resolvePlaceholder. Message
 * parts, group names, the key and the pattern source are rebuilt at run time: each long is XORed
 * with a key, split into eight bytes and trimmed to a fixed length.
 */
package app.text;

import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyResolver extends ResolverBase {
    /**
     * The outer class's loops and early returns all test this value. At its default of zero, each
     * do-while body runs once and each decoder returns its full byte array.
     */
    public static int guard;
    /**
     * Static fields initialise in textual order, so this key, built from a four-character decoded
     * string, exists before the static block compiles the pattern.
     */
    public static final Policy providerKey = new Policy(decodeFragmentG());
    /**
     * One compiled pattern is shared by every instance and evaluator. Matchers made from it are
     * per call, so concurrent use of the pattern itself is fine.
     */
    public static final Pattern pattern;

    static {
        Pattern compiled;
        do {
            // Pattern.compile throws PatternSyntaxException on a bad source, and here that would
            // abort class initialisation with ExceptionInInitializerError.
            compiled = Pattern.compile(patternSource());
            try {
                if (guard + 1 == 0) {
                    continue;
                }
            } catch (VirtualMachineError err) {
                err.printStackTrace();
            }
            break;
        } while (true);
        pattern = compiled;
    }

    /**
     * Java runs the super call first, so the inherited enabled table exists before the evaluator
     * is put under providerKey. With guard at zero, the put happens once.
     */
    public PropertyResolver(PropertySource context, Collection<PropertySource> sources, ResolverOptions options) {
        super(context, sources, options);
        do {
            enabled.put(providerKey, new PlaceholderEvaluator());
        } while (guard != 0);
    }

    /**
     * Registers the evaluator the same way as the other constructor, but passes only a fresh
     * ResolverOptions to the superclass.
     */
    public PropertyResolver() {
        super(new ResolverOptions());
        do {
            enabled.put(providerKey, new PlaceholderEvaluator());
        } while (guard + 1 == 0);
    }

    /**
     * The caller passes the environment value as value. A null value means the variable is unset;
     * an empty one means it is set to "". A non-empty value always wins. Otherwise the result
     * depends on separator: one marker throws on unset, another throws on unset or empty, and a
     * prefix marker falls back to defaultValue. With no separator, the result is the empty string.
     */
    public String resolvePlaceholder(String variable, String separator, String defaultValue, String value) {
        if (value != null && !value.isEmpty()) {
            return value;
        }
        // the variable is unset or empty from here on
        if (separator != null) {
            // This exact-match rule throws only for an unset variable. An empty value passes
            // through to the later rules.
            if (separator.equals(decodeFragmentC())) {
                if (value == null) {
                    // String.valueOf turns a null defaultValue into "null" in the message instead
                    // of throwing.
                    throw new ResolutionException(decodeFragmentF() + variable + decodeFragmentB() + String.valueOf(defaultValue));
                }
            }
            // Both throwing rules share one message prefix for the unset case. The empty case uses
            // a separate prefix, built by decodeFragmentD.
            if (separator.equals(decodeFragmentE())) {
                if (value == null) {
                    throw new ResolutionException(decodeFragmentF() + variable + decodeFragmentB() + String.valueOf(defaultValue));
                }
                // Any non-null value reaching this point is empty because of the early return, so
                // this line throws whenever the unset check above did not.
                if (value.isEmpty()) {
                    throw new ResolutionException(decodeFragmentD() + variable + decodeFragmentB() + String.valueOf(defaultValue));
                }
            }
            // This returns defaultValue even when value is set but empty. The else branch falls
            // back only when value is unset.
            if (separator.startsWith(decodeFragmentA())) {
                return defaultValue;
            } else if (value == null) {
                return defaultValue;
            }
        }
        // This is reached with a null separator, or when a non-null separator matched no rule and
        // value is empty but set.
        return emptyString();
    }

    /**
     * System.getenv returns null for an unset variable and throws NullPointerException for a null
     * key. The evaluator calls this through the outer instance, so an override changes where
     * values come from.
     */
    public String getEnv(String key) {
        return System.getenv(key);
    }

    /**
     * Gives the inner evaluator a way to call the inherited resolve on its enclosing resolver.
     */
    public static String resolve(PropertyResolver instance, Expression expr) {
        return instance.resolve(expr);
    }

    // Each long yields eight bytes, lowest byte first, after XOR with the key.
    private static byte[] xorBytes(long[] values, long key) {
        // Two longs, for example, give sixteen bytes. Callers then keep only a prefix of them.
        byte[] out = new byte[values.length * 8];
        int index = 0;
        while (index < values.length) {
            for (int j = 0; j < 8; j++) {
                // Shifting by 8*j brings byte j into the low eight bits, and the mask keeps only
                // those bits before the narrowing cast.
                out[index * 8 + j] = (byte) ((values[index] ^ key) >> (8 * j) & 0xFF);
                if (guard + 1 == 0) {
                    return null;
                }
            }
            index++;
            if (guard + 1 == 0) {
                return null;
            }
        }
        return out;
    }

    /**
     * One long gives eight bytes, and only the first four are kept to form the string passed to
     * Policy.
     */
    private static String decodeFragmentG() {
        long[] fragmentBytes = new long[1];
        int fragmentLength = 4;
        do {
            fragmentBytes[0] = 4976462691694048793L;
        } while (guard != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, 4976462693132546872L);
        do {
            xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
        } while (guard != 0);
        // This String constructor decodes with the platform default charset.
        return new String(xorBytes, 0, fragmentLength);
    }

    /**
     * Four longs give 32 bytes, trimmed to 27. The result opens both messages thrown for an unset
     * variable.
     */
    private static String decodeFragmentF() {
        long[] fragmentBytes = new long[4];
        int fragmentLength = 27;
        do {
            fragmentBytes[0] = 6494133549351906273L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[1] = 583169999402443713L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[2] = 1736642423843742421L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[3] = 8824982034008123328L;
            if (guard + 1 == 0) {
                continue;
            }

            if (guard != 0) {
                continue;
            }
            if (guard != 0) {
                continue;
            }
            break;
        } while (guard + 1 != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, 8824982034010227372L);
        return new String(Arrays.copyOf(xorBytes, fragmentLength), 0, fragmentLength);
    }

    /**
     * Four longs give 32 bytes, trimmed to 25. The result opens the message thrown when a variable
     * is set but empty.
     */
    private static String decodeFragmentD() {
        long[] fragmentBytes = new long[4];
        int fragmentLength = 25;
        do {
            fragmentBytes[0] = -1936418228111644320L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[1] = -6614618008461418421L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[2] = -2224435195978554029L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[3] = -8913373972337261563L;
            if (guard + 1 == 0) {
                continue;
            }

            if (guard != 0) {
                continue;
            }
            if (guard != 0) {
                continue;
            }
            break;
        } while (guard + 1 != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, -8913373972337261531L);
        return new String(Arrays.copyOf(xorBytes, fragmentLength), 0, fragmentLength);
    }

    /**
     * One byte is kept. resolvePlaceholder compares the result for equality with separator in its
     * first throwing rule.
     */
    private static String decodeFragmentC() {
        long[] fragmentBytes = new long[1];
        int fragmentLength = 1;
        do {
            fragmentBytes[0] = 6161218195682696059L;
        } while (guard != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, 6161218195682696004L);
        do {
            xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
        } while (guard != 0);
        return new String(xorBytes, 0, fragmentLength);
    }

    /**
     * Two bytes are kept. The result sits between the variable name and the default in every
     * thrown message.
     */
    private static String decodeFragmentB() {
        long[] fragmentBytes = new long[1];
        int fragmentLength = 2;
        do {
            fragmentBytes[0] = -5805860880735601134L;
        } while (guard + 1 == 0);
        byte[] xorBytes = xorBytes(fragmentBytes, -5805860880735609304L);
        do {
            xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
        } while (guard != 0);
        return new String(xorBytes, 0, fragmentLength);
    }

    /**
     * Two bytes are kept. The result is the exact separator for the rule that rejects both unset
     * and empty values.
     */
    private static String decodeFragmentE() {
        long[] fragmentBytes = new long[1];
        int fragmentLength = 2;
        do {
            fragmentBytes[0] = -5751638119531622244L;
        } while (guard != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, -5751638119531614298L);
        do {
            xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
        } while (guard + 1 == 0);
        return new String(xorBytes, 0, fragmentLength);
    }

    /**
     * One byte is kept. Any separator starting with it returns defaultValue whenever value is
     * unset or empty.
     */
    private static String decodeFragmentA() {
        long[] fragmentBytes = new long[1];
        int fragmentLength = 1;
        do {
            fragmentBytes[0] = 2350794960785226788L;
        } while (guard != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, 2350794960785226782L);
        do {
            xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
        } while (guard + 1 == 0);
        return new String(xorBytes, 0, fragmentLength);
    }

    /**
     * new String() yields a fresh empty instance. It equals the literal "", but comparing it with
     * == against the literal gives false.
     */
    private static String emptyString() {
        return new String();
    }

    /**
     * Nine longs give 72 bytes, trimmed to 67 to form the regular expression. It must declare
     * every group name that the evaluator reads.
     */
    private static String patternSource() {
        long[] fragmentBytes = new long[9];
        int fragmentLength = 67;
        do {
            fragmentBytes[0] = -2465588095166159978L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[1] = -7866023121211680800L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[2] = -3993834276953824266L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[3] = -8945742417421579020L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[4] = -8388503010746413657L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[5] = -9113284656433921900L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[6] = -2528638193207520343L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[7] = -2465587880937062175L;
            if (guard + 1 == 0) {
                continue;
            }
            fragmentBytes[8] = -595842069030747500L;
            if (guard + 1 == 0) {
                continue;
            }

            if (guard != 0) {
                continue;
            }
            if (guard != 0) {
                continue;
            }
            break;
        } while (guard + 1 != 0);
        byte[] xorBytes = xorBytes(fragmentBytes, -595842069032583224L);
        return new String(Arrays.copyOf(xorBytes, fragmentLength), 0, fragmentLength);
    }

    /**
     * As an inner class, each evaluator holds its enclosing resolver and calls resolve, getEnv and
     * resolvePlaceholder on it.
     */
    private class PlaceholderEvaluator extends Evaluator {
        /**
         * This counter plays the same role for the inner class's loops as guard does for the outer
         * class.
         */
        public static int evaluatorGuard;

        private PlaceholderEvaluator() {
        }

        @Override
        public Object resolveExpression(Base base) {
            // The cast throws ClassCastException if the evaluator is given a Base that is not an
            // Expression.
            String text = PropertyResolver.resolve(PropertyResolver.this, (Expression) base);
            Matcher matcher = pattern.matcher(text);
            do {
                // The result of matches is ignored. If the text does not match, the group calls
                // that follow throw IllegalStateException.
                matcher.matches();
            } while (evaluatorGuard != 0);
            // group(String) throws IllegalArgumentException for a name the pattern lacks, and
            // returns null for a group that took no part in the match. A null separator with an
            // unset variable leads to an empty result.
            String variable = matcher.group(decodeFragmentH());
            String defaultValue = matcher.group(decodeFragmentI());
            String separator = matcher.group(decodeFragmentJ());
            // The group from decodeFragmentJ becomes the separator argument, and the group from
            // decodeFragmentI becomes defaultValue. A missing defaultValue group is replaced by "".
            return PropertyResolver.this.resolvePlaceholder(variable, separator, defaultValue != null ? defaultValue : emptyDefault(), PropertyResolver.this.getEnv(variable));
        }

        // Same decoding as the outer class, checked against this class's guard.
        private static byte[] xorDecode(long[] values, long key) {
            byte[] out = new byte[values.length * 8];
            int index = 0;
            while (index < values.length) {
                for (int j = 0; j < 8; j++) {
                    out[index * 8 + j] = (byte) ((values[index] ^ key) >> (8 * j) & 0xFF);
                    if (evaluatorGuard + 1 == 0) {
                        return null;
                    }
                }
                index++;
                if (evaluatorGuard + 1 == 0) {
                    return null;
                }
            }
            return out;
        }

        /**
         * This gives a fresh empty string, used as the default when the default group is absent.
         */
        private static String emptyDefault() {
            return new String();
        }

        /**
         * Four bytes are kept, forming the name of the group that holds the variable.
         */
        private static String decodeFragmentH() {
            long[] fragmentBytes = new long[1];
            int fragmentLength = 4;
            do {
                fragmentBytes[0] = 8127731804834769141L;
            } while (evaluatorGuard != 0);
            byte[] xorBytes = xorDecode(fragmentBytes, 8127731806528031131L);
            do {
                xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
            } while (evaluatorGuard != 0);
            return new String(xorBytes, 0, fragmentLength);
        }

        /**
         * Five bytes are kept, forming the name of the group that holds the default value.
         */
        private static String decodeFragmentI() {
            long[] fragmentBytes = new long[1];
            int fragmentLength = 5;
            do {
                fragmentBytes[0] = 3660881843175948944L;
            } while (evaluatorGuard != 0);
            byte[] xorBytes = xorDecode(fragmentBytes, 3660881992209294310L);
            do {
                xorBytes = Arrays.copyOf(xorBytes, fragmentLength);
            } while (evaluatorGuard != 0);
            return new String(xorBytes, 0, fragmentLength);
        }

        /**
         * Two longs give sixteen bytes, trimmed to nine, forming the name of the group read as the
         * separator.
         */
        private static String decodeFragmentJ() {
            long[] fragmentBytes = new long[2];
            int fragmentLength = 9;
            do {
                fragmentBytes[0] = -5352187944615283420L;
                if (evaluatorGuard + 1 == 0) {
                    continue;
                }
                fragmentBytes[1] = -2680393734593212379L;
                if (evaluatorGuard + 1 == 0) {
                    continue;
                }

                if (evaluatorGuard + 1 == 0) {
                    continue;
                }
                break;
            } while (evaluatorGuard + 1 != 0);
            byte[] xorBytes = xorDecode(fragmentBytes, -2680393734593212329L);
            return new String(Arrays.copyOf(xorBytes, fragmentLength), 0, fragmentLength);
        }
    }
}
