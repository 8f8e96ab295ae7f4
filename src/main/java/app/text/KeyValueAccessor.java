/*
 * Declares storing and fetching Object values under Base keys.
 */
package app.text;

public interface KeyValueAccessor {

    void put(Base key, Object value);

    Object get(Base key);
}
