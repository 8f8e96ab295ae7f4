package app.text;

import java.text.NumberFormat;

/**
 * A {@link app.text.LabelProvider} that generates labels using a monotonically increasing sequence.
 */
public class SequenceLabeler implements LabelProvider {
	private int labelCount = 0;

	public SequenceLabeler(int start) {
		labelCount = start;
	}

	@Override
	public String format(final Base base) {
		// A value that already has a label keeps it and does not advance the counter.
		if(base.getLabel() != null) {
			return base.getLabel();
		}

		// Increments before formatting, so the first generated label is start + 1.
		labelCount++;

		NumberFormat format = NumberFormat.getNumberInstance();
		// Pads to three digits with no grouping: 7 gives "007", 1234 gives "1234".
		format.setMinimumIntegerDigits(3);
		format.setMaximumFractionDigits(0);
		format.setGroupingUsed(false);

		final String formattedValue = format.format(labelCount);

		return new StringBuilder().append(decodeAffix()).append(formattedValue).toString();
	}

	private static String decodeAffix() {
		return new String(unpackBytes(new long[] { 12601154086796170L }, 12601154086772707L), 0, 2);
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
