package app.text;

/**
 * An immutable pair which joins two values of different types.
 */
public record Pair2<K, V> (K key, V second) {
    /**
     * Same as the constructor, but lets the type arguments be inferred.
     */
    public static <K, V> Pair2<K, V> of(K key, V second) {
        return new Pair2<K, V>(key, second);
    }
}
