package app.text;

import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.CollectionNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;

/**
 * The YAML engine: loads with the Resolver and dumps with the Representer and the Builder's
 * options, sorting map keys when the Builder says so.
 */
public class Engine extends Yaml {
    private final Builder builder;

    public Engine(Resolver resolver, Representer representer, Builder builder) {
        super(resolver, representer, builder);
        this.builder = builder;
    }

    @Override
    public void dump(Object data, Writer output) {
        // Sorting reorders the represented nodes, never the caller's data.
        Node node = represent(data);
        // The identity set tracks nodes by reference, so a node shared through an anchor is sorted
        // once.
        if (builder.isSorted()) sort(node, Collections.newSetFromMap(new IdentityHashMap<>()));
        serialize(node, output);
    }

    // Orders each mapping's entries by their scalar key text; a mapping with another key kind is left as it is.
    private static void sort(Node node, Set<Node> seen) {
        // Scalars have no children; a node seen before returns at once, which also ends alias
        // cycles.
        if (!(node instanceof CollectionNode) || !seen.add(node)) return;
        if (node instanceof MappingNode) {
            var tuples = ((MappingNode) node).getValue();
            if (tuples.stream().allMatch(t -> t.getKeyNode() instanceof ScalarNode))
                tuples.sort(Comparator.comparing((NodeTuple t) -> ((ScalarNode) t.getKeyNode()).getValue()));
            for (NodeTuple t : tuples) {
                sort(t.getKeyNode(), seen);
                sort(t.getValueNode(), seen);
            }
        } else {
            for (Object child : ((CollectionNode<?>) node).getValue()) sort((Node) child, seen);
        }
    }
}
