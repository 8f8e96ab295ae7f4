/*
 * A marker interface that declares no methods.
 */
package app.text;

public interface Screen {
}
