package app.text;

/**
 * The options of a resolver.
 */
public class ResolverOptions {
}
