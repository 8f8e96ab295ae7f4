/*
 * Wraps a named list and gives its items by index, their count and the whole list, each read
 * straight from the wrapped list without copying.
 */
package app.text;

import java.util.List;

/**
 * A named configuration sequence.
 */
public class IndexedCollection extends FilterContext<List<Object>> {

    public IndexedCollection(String name, List<Object> values) {
        super(name, values);
    }

    public List<Object> values() {
        return getValues();
    }

    public int size() {
        return getValues().size();
    }

    public Object get(int index) {
        return getValues().get(index);
    }
}
