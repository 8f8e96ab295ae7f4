/*
 * Gives a fixed-size list view backed by the given array.
 */
package app.text;

import java.util.Arrays;
import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
