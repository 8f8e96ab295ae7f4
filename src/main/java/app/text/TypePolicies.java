package app.text;

import org.yaml.snakeyaml.nodes.Tag;

/**
 * The YAML tags of the dumped collections.
 */
public final class TypePolicies {
    /**
     * The standard YAML map tag.
     */
    public static final Tag generatedPolicy = Tag.MAP;
    /**
     * The standard YAML sequence tag.
     */
    public static final Tag orderedPolicy = Tag.SEQ;

    private TypePolicies() {
    }
}
