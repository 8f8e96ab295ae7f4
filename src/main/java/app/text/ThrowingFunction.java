/*
 * Single-method function type whose apply may throw any checked exception.
 */
package app.text;

@Deprecated
@FunctionalInterface
public interface ThrowingFunction<T, R> {

    R apply(T t) throws Exception;
}
