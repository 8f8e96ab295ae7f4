package app.text;

/**
 * A functional way for performing transformations on objects.
 *
 * @param <T> The type of data to transform
 * @param <R> The new value of the transformed data
 * @param <E> An exception thrown during transformation
 */
@FunctionalInterface
@Deprecated
@SuppressWarnings("java:S119")
public interface Transformer<T, R, E extends Throwable> {
    /**
     * Apply the transformation functional
     *
     * @param value T to transform
     * @return The transformed value of R
     * @throws E An exception thrown during transformation
     */
    R apply(T value) throws E;
}
