package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: copying a stream to its end and reading one line.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Copies everything left in in to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads until in ends; neither stream is closed here.
        in.transferTo(out);
    }

    /** Returns the next line without its CRLF or LF. */
    public static String readLine(InputStream in) throws IOException {
        // A fresh buffer on each call, so concurrent calls share no state here.
        return LineReader.readLine(in, true, new ByteArrayOutputStream());
    }
}
