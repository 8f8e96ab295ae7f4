/*
 * Collects a list of strings read from a ConfigNode under one fixed key and renders it for
 * display, with equality and hash code based only on the collected items. The constructor checks
 * whether the node has the key and, only if so, copies every string from the node source's list
 * under it, so a missing key leaves the list empty. All fixed texts are rebuilt at call time by
 * decode from packed long values.
 */
package app.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@EqualsAndHashCode
public final class ConfigList {

	/**
	 * The generated getter returns this mutable list itself, so callers that change it also change
	 * equality and hash code.
	 */
	@Getter
	private final List<String> items = new ArrayList<>();

	public ConfigList(@NonNull final ConfigNode context) {
		if (context == null) {
			throw new NullPointerException(nullContextText());
		}

		if (context.hasKey(sevenCharText())) {
			this.items.addAll(context.getSource().getStringList(sevenCharText()));
		}
	}

	@Override
	public String toString() {
		// The result is the prefix, then the list in ArrayList's bracketed, comma-separated form,
		// then the suffix.
		return joinParts(String.valueOf(this.getItems()));
	}

	// Wraps the given text between the encoded prefix and suffix.
	private static String joinParts(final String items) {
		return new StringBuilder()
			.append(prefixText())
			.append(items)
			.append(suffixText())
			.toString();
	}

	private static String suffixText() {
		final long[] parts = new long[1];
		parts[0] = -5919995876255189809L;

		byte[] bytes = decode(parts, -5919995876255189786L);
		// decode yields eight bytes per long, and only the first is kept.
		bytes = Arrays.copyOf(bytes, 1);

		return new String(bytes, 0, 1);
	}

	private static String nullContextText() {
		final long[] parts = new long[5];
		parts[0] = -6330958701603180865L;
		parts[1] = -1841717300309574472L;
		parts[2] = -6323916101998332998L;
		parts[3] = -1841707455321659209L;
		parts[4] = -8624248447747935840L;

		// Five longs decode to 40 bytes, and the last five are dropped to keep 35.
		final byte[] bytes = Arrays.copyOf(decode(parts, -8624248447749759531L), 35);

		return new String(bytes, 0, 35);
	}

	private static String sevenCharText() {
		final long[] parts = new long[1];
		parts[0] = 2733831762769844378L;

		byte[] bytes = decode(parts, 2708319195932713215L);
		bytes = Arrays.copyOf(bytes, 7);

		return new String(bytes, 0, 7);
	}

	private static String prefixText() {
		final long[] parts = new long[2];
		parts[0] = 6476815727112530866L;
		parts[1] = 5544848694687542162L;

		// Both longs are kept whole, so all 16 bytes are turned into text with the platform
		// default charset.
		final byte[] bytes = decode(parts, 8184772218853577719L);

		return new String(bytes);
	}

	// XORs every value with the key and unpacks it into little-endian bytes.
	private static byte[] decode(final long[] parts, final long key) {
		final byte[] bytes = new byte[parts.length * 8];

		for (int i = 0; i < parts.length; i++) {
			for (int j = 0; j < 8; j++) {
				// For example, with j = 1 the XORed value is shifted right by 8 and masked, so
				// that byte holds bits 8 to 15.
				bytes[i * 8 + j] = (byte) (int) ((parts[i] ^ key) >> j * 8 & 0xffL);
			}
		}

		return bytes;
	}

}
