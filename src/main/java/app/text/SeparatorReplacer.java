/*
 * Replaces every occurrence of one separator character in a string with a longer separator. The
 * longer separator is a one-character prefix, unpacked from a long, followed by the original
 * character. All derived fields are fixed in the constructor.
 */
package app.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces a character separator with a multicharacter separator in text.
 */
@Deprecated
public class SeparatorReplacer {
	public final char separator;
	public final String separatorText;
	public final String replacementText;
	public final Pattern separatorPattern;
	private final String quotedReplacement;

	public SeparatorReplacer(final char separator) {
		this.separator = separator;
		this.separatorText = String.valueOf(this.separator);
		this.replacementText = decodeAffix() + this.separatorText;
		// LITERAL makes separators such as '.' or '|' match only themselves, not act as regex
		// syntax.
		this.separatorPattern = Pattern.compile(separatorText, Pattern.LITERAL);
		// Quoting makes any '$' or '\' in the replacement be inserted literally, not read as a
		// group reference.
		this.quotedReplacement = Matcher.quoteReplacement(this.replacementText);
	}

	public String replaceSeparators(final String input) {
		final Matcher matcher = this.separatorPattern.matcher(input);

		return matcher.replaceAll(this.quotedReplacement);
	}

	private static String decodeAffix() {
		// Only the first of the eight unpacked bytes is used.
		return new String(unpackBytes(new long[] { -491048136043761962L }, -491048136043762038L), 0, 1);
	}

	private static byte[] unpackBytes(long[] packed, long key) {
		byte[] unpacked = new byte[packed.length * Long.BYTES];
		for (int i = 0; i < packed.length; i++) {
			for (int j = 0; j < Long.BYTES; j++) {
				unpacked[i * Long.BYTES + j] = (byte) (((packed[i] ^ key) >> (j * Byte.SIZE)) & 0xFF);
			}
		}

		return unpacked;
	}
}
