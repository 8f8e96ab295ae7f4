/*
 * Wraps a byte stream as a character Reader whose charset comes from a leading byte order mark:
 * UTF-8, UTF-16 big-endian or little-endian, or UTF-8 when none matches. Detection runs once,
 * lazily, on the first call to read, getEncoding or close. The BOM bytes are consumed and any
 * other peeked bytes are pushed back before decoding starts.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Detects BOM and chooses the correct charset.
 */
public class BomDetectingReader extends Reader {
	private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
	private static final Charset UTF16BE_CHARSET = StandardCharsets.UTF_16BE;
	private static final Charset UTF16LE_CHARSET = StandardCharsets.UTF_16LE;
	/**
	 * This is the longest BOM checked and also the pushback buffer size, so every peeked byte can
	 * be returned to the stream.
	 */
	private static final int MAX_BOM_LENGTH = 3;

	public PushbackInputStream pushback;
	public InputStreamReader decodingReader;

	public BomDetectingReader(final InputStream input) {
		pushback = new PushbackInputStream(input, MAX_BOM_LENGTH);
		decodingReader = null;
	}

	protected void detectCharset() throws IOException {
		if(decodingReader != null) {
			return;
		}

		final byte bom[] = new byte[MAX_BOM_LENGTH];
		// This may read fewer than three bytes, or return -1 on an empty stream; unfilled slots
		// stay zero, and zero matches no BOM's first byte.
		final int n = pushback.read(bom, 0, bom.length);

		// check for UTF8
		Charset charset = null;
		int unread = 0;

		if(bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
			charset = UTF8_CHARSET;
			unread = n - 3;
		}
		// check for UTF16 BE
		else if(bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
			charset = UTF16BE_CHARSET;
			// For the input FE FF 41, n is 3 and unread is 1, so only the byte after the BOM goes
			// back.
			unread = n - 2;
		}
		// check for UTF16 LE
		else if(bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
			charset = UTF16LE_CHARSET;
			unread = n - 2;
		}
		// use default
		else {
			charset = UTF8_CHARSET;
			// With no BOM, every peeked byte is pushed back, so the decoder sees the stream from
			// its start.
			unread = n;
		}

		// push back bom bytes
		if(unread > 0) {
			// The bytes after the BOM sit at the tail of bom, starting at index n - unread.
			pushback.unread(bom, n-unread, unread);
		}

		// create decoding reader
		CharsetDecoder decoder = charset.newDecoder().onUnmappableCharacter(CodingErrorAction.REPORT);
		decodingReader = new InputStreamReader(pushback, decoder);
	}

	public String getEncoding() throws IOException {
		detectCharset();

		return decodingReader.getEncoding();
	}

	//================================================================================
	// Reader Methods
	//================================================================================

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		detectCharset();

		return decodingReader.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		// Detection runs first so that decodingReader is non-null here, even if nothing was ever
		// read.
		detectCharset();

		decodingReader.close();
	}
}
