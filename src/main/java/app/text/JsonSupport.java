package app.text;

import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads and writes JSON text.
 */
public final class JsonSupport {

    private JsonSupport() {
    }

    /** A ConfigReader for an object, a ListNode for an array, else the plain JSON value. */
    public static Object read(Reader reader) {
        JSONTokener tokener = new JSONTokener(reader);
        // nextClean skips whitespace; back() returns the character so the readers see the opening
        // bracket.
        char first = tokener.nextClean();
        tokener.back();
        if (first == '{') return new ConfigReader(tokener);
        if (first == '[') return new ListNode(tokener);
        // Any other first character reads a single value, such as a string or number.
        return tokener.nextValue();
    }

    /** Writes a map or a collection: on one line when lineWidth is negative, else in indented lines. */
    public static void write(Object value, Writer writer, int lineWidth) {
        // Only the sign matters: a negative width writes one line, any other value indents by two.
        int indent = lineWidth < 0 ? 0 : 2;
        if (value instanceof Map) new JSONObject((Map<?, ?>) value).write(writer, indent, 0);
        else new JSONArray((Collection<?>) value).write(writer, indent, 0);
    }
}
