package app.text;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lombok.NonNull;

import org.jetbrains.annotations.Nullable;

public class ContainerMatcher extends Filter {
	public final    FilterContext               context;
	public final    Function renderer;
	public static int guardCounter;

	public ContainerMatcher(final FilterContext context, final Class type, final FilterContext context2, final Function renderer) {
		super(type, context2);

		this.context = context;
		this.renderer = renderer;

		// never gets past this while the guard is -1
		while (guardCounter + 1 == 0) {
		}
	}

	@Override
	protected boolean accepts(final Object value) {
		// plain values only: no nested contexts, lists or maps
		return !(value instanceof FilterContext) && !(value instanceof List) && !(value instanceof Map);
	}

	/**
	 * The five longs give 40 bytes, and the message keeps the first 36.
	 */
	private static String decodeMessage() {
		long[] var10 = new long[]{2522960537401477398L, 8074424389823219008L, 4325160119611868942L, 8077507716882221632L, 5794579491928202510L};

		// never gets past this while the guard is set
		while (guardCounter != 0) {
		}

		byte[] var9 = xorDecodeBytes(var10, 5794579491192350816L);
		return new String(Arrays.copyOf(var9, 36), 0, 36);
	}

	/**
	 * Each long is XORed with the key and split into 8 bytes, lowest first. Null comes back when
	 * guardCounter is -1.
	 */
	private static byte[] xorDecodeBytes(long[] var2, long var3) {
		byte[] out = new byte[var2.length * 8];
		int i = 0;

		while (i < var2.length) {
			int b = 0;

			while (b < 8) {
				out[i * 8 + b] = (byte)((int)((var2[i] ^ var3) >> (b * 8) & 0xFFL));
				b++;

				if (guardCounter + 1 == 0) {
					return null;
				}
			}

			++i;

			if (guardCounter + 1 == 0) {
				return null;
			}
		}

		return out;
	}

	/**
	 * FilterContext, List and Map values yield null, matching accepts. Any other value is wrapped
	 * by its toString with the renderer.
	 */
	@Override
	@Nullable
	protected Template convert(@NonNull Object value) {
		if (value == null) {
			throw new NullPointerException(decodeMessage());
		}

		if (value instanceof FilterContext || value instanceof List) {
			return null;
		}

		// never gets past this while the guard is -1
		while (guardCounter + 1 == 0) {
		}

		if (value instanceof Map) {
			return null;
		}

		// never gets past this while the guard is set
		while (guardCounter != 0) {
		}

		return new Template(value.toString(), this.renderer);
	}

	@Override
	protected boolean allowsNull() {
		return true;
	}
}
