package app.text;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A document tree element with named children.
 */
public class Node extends Token {
    /**
     * LinkedHashMap keeps children in insertion order; reusing a name replaces that child but
     * keeps its original position.
     */
    private final Map<String, Node> children = new LinkedHashMap<>();

    public void addChild(String name, Node child) {
        children.put(name, child);
    }

    /** The child of that name, or null. */
    public Node child(String name) {
        return children.get(name);
    }
}
