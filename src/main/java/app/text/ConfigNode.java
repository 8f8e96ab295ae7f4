package app.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named configuration mapping: its entries by key.
 */
public class ConfigNode extends FilterContext<Map<String, Object>> {

    public ConfigNode(String name, Map<String, Object> values) {
        super(name, values);
    }

    public boolean hasKey(String key) {
        return getValues().containsKey(key);
    }

    public Set<String> keySet() {
        return getValues().keySet();
    }

    /** The raw map. */
    public Map<String, Object> getEntries() {
        return getValues();
    }

    /** The entries whose value is a String. */
    public Map<String, String> stringValues() {
        // LinkedHashMap keeps the source map's iteration order.
        Map<String, String> strings = new LinkedHashMap<>();
        getValues().forEach((key, value) -> {
            if (value instanceof String) strings.put(key, (String) value);
        });
        return strings;
    }

    /** The entries whose value is a map, each as a ConfigNode named by its key. */
    public Map<String, ConfigNode> nodeValues() {
        Map<String, ConfigNode> nodes = new LinkedHashMap<>();
        getValues().forEach((key, value) -> {
            // The inner map is wrapped, not copied, so changes through the child node reach this
            // node's data.
            if (value instanceof Map) nodes.put(key, new ConfigNode(key, (Map<String, Object>) value));
        });
        return nodes;
    }

    /**
     * The entries whose value is a list of items of the given type (a map item counts as a
     * ConfigNode), each as a list.
     */
    public Map<String, List> listsOf(Class type) {
        Map<String, List> lists = new LinkedHashMap<>();
        getValues().forEach((key, value) -> {
            // Values that are not lists are skipped, not reported.
            if (!(value instanceof List)) return;
            List<Object> items = new ArrayList<>();
            for (Object item : (List<?>) value)
                items.add(item instanceof Map ? new ConfigNode(key, (Map<String, Object>) item) : item);
            IndexedCollection collection = new IndexedCollection(key, items);
            ElementTypeFilter filter = new ElementTypeFilter(this, List.class, this, type);
            // Converts the items to the requested type.
            List converted = filter.convert(collection);
            // A null result leaves the key out of the map.
            if (converted != null) lists.put(key, converted);
        });
        return lists;
    }

    /** The source the typed lists are read from: this node. */
    public ConfigNode getSource() {
        return this;
    }

    /** The list of strings under the key. */
    public List<String> getStringList(String key) {
        // Builds every string list to pick one; a key that is absent, not a list, or not converted
        // gives AccessException.
        List<String> list = listsOf(String.class).get(key);
        if (list == null) throw new AccessException("not a list of strings: " + key);
        return list;
    }
}
