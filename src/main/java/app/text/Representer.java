package app.text;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Turns Java objects into YAML nodes; subclasses put a Representation per type into
 * {@code representers}.
 */
public class Representer extends org.yaml.snakeyaml.representer.Representer {

    public Representer() {
        // Starts from default dumping options; configure changes the collection style.
        super(new DumperOptions());
    }

    protected Node renderMap(Tag tag, Map<?, ?> map, Builder.Mode mode) {
        // The mode's flow style decides whether the collection is written in flow or block form.
        return representMapping(tag, map, mode.flowStyle);
    }

    protected Node renderList(Tag tag, List<?> list, Builder.Mode mode) {
        return representSequence(tag, list, mode.flowStyle);
    }

    /** The tag registered for the class, else the given one. */
    protected Tag typeOf(Class<?> type, Tag tag) {
        return getTag(type, tag);
    }

    /**
     * Sets the collection style, and lets each Representation put into {@code representers} serve
     * the subclasses and implementations of its type too (such as those of the Wrapper interface).
     */
    public void configure(Builder.Mode mode) {
        // This sets the style only for collections that get no style of their own.
        setDefaultFlowStyle(mode.flowStyle);
        // Only entries already in representers are copied, so call this after the subclass has
        // added its entries.
        representers.forEach((type, represent) -> {
            // Plain Represent entries are left out and keep matching only their exact class.
            if (represent instanceof Representation) multiRepresenters.put(type, represent);
        });
    }
}
