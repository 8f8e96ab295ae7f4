package app.text;

/**
 * A source of properties handed to a resolver.
 */
public class PropertySource {
}
