/*
 * Wraps an input stream so that at most a fixed number of bytes can be read or skipped, counting
 * consumed bytes in a position field shared by read, skip, remaining and available. Once position
 * reaches the limit, reads return -1 as end of stream. If the wrapped stream ends before the
 * limit, reads throw instead, so a short source is reported as an error. Marking is not supported,
 * so position only moves forward.
 */
package app.text;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public final class LimitedInputStream extends FilterInputStream implements
		Sized {
	
	private final long limit;
	
	/**
	 * Bytes consumed so far through read and skip; starts at zero.
	 */
	private long position;
	
	@Override
	public long remaining() {
		return limit - position;
	}
	
	@Override
	public long skip(long n) throws IOException {
		long remaining = remaining();
		if (remaining < 1) {
			return 0;
		}
		// Example: limit 10, position 7, skip(100) asks the wrapped stream to skip only 3.
		n = Math.min(n, remaining);
		long result = in.skip(n);
		position += result;
		return result;
	}
	
	private static String eofMessage() {
		long[] array = new long[6];
		array[0] = 5536999254987056487L;
		array[1] = 5174930067117322242L;
		array[2] = 5373365463563512140L;
		array[3] = 60317534545193303L;
		array[4] = 5098178593768963339L;
		array[5] = 2932453784934889799L;
		return new String(Arrays.copyOf(decode(array, 2932453719891729698L),
			45));
	}
	
	@Override
	public int read(byte[] buffer, int offset, int len)
	throws IOException {
		// A negative length is rejected first; a zero length with bytes remaining is passed
		// through to the wrapped read.
		if (len < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		long remaining = remaining();
		if (remaining < 1) {
			return -1;
		}
		// The cast cannot overflow because the minimum is at most len.
		len = (int) Math.min(len, remaining);
		int result = in.read(buffer, offset, len);
		if (result != -1) {
			position += result;
			
		} else {
			// An early end of the wrapped stream is an error here, unlike the plain -1 returned
			// once the limit is reached.
			throw new IOException(eofMessage());
		}
		return result;
	}
	
	public LimitedInputStream(@NonNull InputStream inputStream, long limit) {
		super(inputStream);
		if (inputStream == null) {
			throw new NullPointerException(nullStreamMessage());
		}
		// A limit of zero is allowed and makes every read return -1 at once.
		if (limit < 0) {
			throw new IllegalArgumentException();
		}
		this.limit = limit;
	}
	
	private static String nullStreamMessage() {
		long[] array = new long[5];
		array[0] = 2771537472107714108L;
		array[1] = 2987070686300672807L;
		array[2] = 3637073115776751224L;
		array[3] = 3129497024666490913L;
		array[4] = 5123788880051075129L;
		return new String(Arrays.copyOf(decode(array, 5123788880051075157L),
			33));
	}
	
	@Override
	public int read() throws IOException {
		if (position < limit) {
			int result = in.read();
			if (result != -1) {
				position++;
				
			} else {
				// Single-byte reads report an early end as EOFException, a subtype of the
				// IOException thrown by the array read.
				throw new EOFException(eofMessage());
			}
			return result;
		}
		return -1;
	}
	
	// XORs each long with the salt and unpacks it into 8 bytes, lowest byte first.
	private static byte[] decode(long[] src, long salt) {
		int length = src.length;
		byte[] result = new byte[length * 8];
		int index = 0;
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < 8; j++) {
				byte b = (byte) ((src[i] ^ salt) >> (j * 8) & 0xFF);
				result[index] = b;
				index++;
			}
		}
		return result;
	}
	
	@Override
	public long getLimit() {
		return limit;
	}
	
	@Override
	public boolean markSupported() {
		return false;
	}
	
	@Override
	public int available() {
		// Reports bytes left under the limit clamped to int range, not what the wrapped stream can
		// supply without blocking.
		long avail = limit - position;
		if (avail > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		return (int) Math.min(avail, Integer.MAX_VALUE);
	}
}
