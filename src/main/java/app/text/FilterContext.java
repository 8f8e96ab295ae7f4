package app.text;

import lombok.Getter;

/**
 * A named configuration value: the common base of ConfigNode and IndexedCollection.
 */
@Getter
public class FilterContext<T> {
    private final String name;
    private final T values;

    /**
     * Lombok generates getName and getValues; both fields are kept as given.
     */
    public FilterContext(String name, T values) {
        this.name = name;
        this.values = values;
    }
}
