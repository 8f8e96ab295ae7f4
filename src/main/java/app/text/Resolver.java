package app.text;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Builds the loaded Java objects: only standard maps, lists and scalars.
 */
public class Resolver extends SafeConstructor {
    public Resolver() {
        // SafeConstructor builds standard Java types and never arbitrary classes named by tags.
        super(new LoaderOptions());
    }
}
