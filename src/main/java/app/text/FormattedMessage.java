/*
 * Holds a message definition with its variable values and returns both as given. toString renders
 * them through a format string rebuilt from packed longs on every call.
 */
package app.text;

import java.util.Map;

public class FormattedMessage {
	private final MessageCatalog.Definition definition;
	private final Map<String, String> variables;

	public FormattedMessage(final MessageCatalog.Definition definition, final Map<String, String> variables) {
		this.definition = definition;
		this.variables = variables;
	}

	public MessageCatalog.Definition getDefinition() {
		return definition;
	}

	public Map<String, String> getVariables() {
		return variables;
	}

	@Override
	public String toString() {
		return String.format(decodeConstant(), definition, variables);
	}

	private static String decodeConstant() {
		return new String(unpackBytes(new long[] { -4014043129978662706L, -483752035250384135L, -6749194608178687836L }, -7195293826515978856L));
	}

	private static byte[] unpackBytes(long[] array, long key) {
		byte[] unpacked = new byte[array.length * Long.BYTES];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < Long.BYTES; j++) {
				// Each long is XORed with the key and its eight bytes are taken lowest first, so
				// three longs give 24 bytes.
				unpacked[i * Long.BYTES + j] = (byte) (((array[i] ^ key) >> (j * Byte.SIZE)) & 0xFF);
			}
		}

		return unpacked;
	}
}
