package app.text;

import java.util.Map;

/**
 * A value that gives itself as a map when it is written out.
 */
public interface Wrapper {
    /**
     * The returned map is what gets written in place of the value.
     */
    Map<String, Object> toMap(boolean option);
}
