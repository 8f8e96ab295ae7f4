package app.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lombok.NonNull;

public class ElementTypeFilter extends Filter {
	public final FilterContext context;
	public final Class          type;

	public static int guardCounter;

	/**
	 * Each long is XORed with the key and split into 8 bytes, lowest byte first, so five longs
	 * give 40 bytes.
	 */
	private static byte[] xorDecodeBytes(long[] parts, long keyLong) {
		byte[] bytes = new byte[parts.length * 8];
		int i = 0;

		while (i < parts.length) {
			int j = 0;

			while (j < 8) {
				bytes[i * 8 + j] = (byte) ((parts[i] ^ keyLong) >> (j * 8) & 0xFF);
				++j;

				if (guardCounter + 1 == 0) {
					return null;
				}
			}

			++i;

			if (guardCounter + 1 == 0) {
				return null;
			}
		}

		return bytes;
	}

	private static String decodeMessage() {
		long[] parts = new long[]{-7104858480032169120L, -3572693894329020618L, -9051340453126812296L, -3567922249986228170L, -1292716994440538248L};

		// never gets past this while the guard is set
		while (guardCounter != 0) {
		}

		byte[] decodedBytes = xorDecodeBytes(parts, -1292716993032576490L);
		// Only the first 36 of the 40 decoded bytes form the message.
		return new String(Arrays.copyOf(decodedBytes, 36), 0, 36);
	}

	@Override
	protected boolean allowsNull() {
		return true;
	}

	/**
	 * Accepts only an IndexedCollection whose values all match type, so an empty collection is
	 * accepted.
	 */
	@Override
	protected boolean accepts(final Object value) {
		if (!(value instanceof IndexedCollection)) {
			// never gets past this while the guard is set
			while (guardCounter != 0) {
			}

			return false;
		}

		Iterator iterator = ((IndexedCollection) value).values().iterator();

		while (iterator.hasNext()) {
			if (!this.type.isInstance(iterator.next())) {
				return false;
			}

			if (guardCounter + 1 == 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns null at the first element of another class, so a partial list is never returned. A
	 * null argument throws instead.
	 */
	@Override
	protected List convert(@NonNull final Object value) {
		if (value == null) {
			throw new NullPointerException(decodeMessage());
		}

		if (!(value instanceof IndexedCollection)) {
			return null;
		}

		// never gets past this while the guard is set
		while (guardCounter != 0) {
		}

		IndexedCollection collection = (IndexedCollection) value;
		List<Object> result = new ArrayList(collection.size());
		int i = 0;

		while (i < collection.size()) {
			Object element = collection.get(i);

			if (!this.type.isInstance(element)) {
				return null;
			}

			result.add(element);
			i++;

			if (guardCounter + 1 == 0) {
				return null;
			}
		}

		return result;
	}

	/**
	 * The element class checked later is elementType, while type goes only to the superclass.
	 */
	public ElementTypeFilter(final FilterContext context, final Class type, final FilterContext context2, final Class elementType) {
		super(type, context2);

		this.context = context;
		this.type = elementType;

		// never gets past this while the guard is set
		while (guardCounter != 0) {
		}
	}

}
