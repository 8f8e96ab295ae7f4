package app.text;

import org.yaml.snakeyaml.representer.Represent;

/**
 * How one type is turned into a YAML node.
 */
@FunctionalInterface
public interface Representation extends Represent {
}
