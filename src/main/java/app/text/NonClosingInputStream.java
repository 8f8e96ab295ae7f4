/*
 * Wraps an input stream so reads pass through to it while close does nothing, leaving the wrapped
 * stream open for its owner to close. A null source is rejected with a NullPointerException whose
 * message is decoded from packed longs.
 */
package app.text;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public final class NonClosingInputStream extends FilterInputStream {

	public NonClosingInputStream(@NonNull final InputStream source) {
		// The superclass call has to come first, so the null check runs after it.
		super(source);

		if (source == null) {
			throw new NullPointerException(nullSourceText());
		}
	}

	@Override
	public void close() {
	}

	private static String nullSourceText() {
		final long[] parts = new long[5];
		parts[0] = 8601062553967531296L;
		parts[1] = 8673742123513876539L;
		parts[2] = 7156814426945033572L;
		parts[3] = 8810538962548382525L;
		parts[4] = 1598844533746334501L;

		// Five longs decode to 40 bytes, cut to the first 33.
		final byte[] bytes = Arrays.copyOf(decode(parts, 1598844533746334537L), 33);

		return new String(bytes, 0, 33);
	}

	// XORs every value with the key and unpacks it into little-endian bytes.
	private static byte[] decode(final long[] parts, final long key) {
		final byte[] bytes = new byte[parts.length * 8];

		for (int i = 0; i < parts.length; i++) {
			for (int j = 0; j < 8; j++) {
				bytes[i * 8 + j] = (byte) (int) ((parts[i] ^ key) >> j * 8 & 0xffL);
			}
		}

		return bytes;
	}

}
