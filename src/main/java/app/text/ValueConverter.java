/*
 * Single-method interface that turns an arbitrary object into a Base.
 */
package app.text;

public interface ValueConverter {

    Base convert(Object value);
}
