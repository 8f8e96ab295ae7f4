/*
 * StyleOptions narrowed to a Node parent. Its setters are overridden only to return this subtype,
 * so calls can be chained.
 */
package app.text;

@Deprecated
public class NodeStyleOptions extends StyleOptions {

    @Override
    public NodeStyleOptions setIndicator(char indicator) {
        super.setIndicator(indicator);
        return this;
    }

    @Override
    public NodeStyleOptions setFlag(boolean flag) {
        super.setFlag(flag);
        return this;
    }

    @Override
    public Node getParent() {
        // The cast holds because parent is set only by the StyleOptions constructor, and here that
        // constructor receives a Node.
        return (Node) super.getParent();
    }

    protected NodeStyleOptions(Node parentNode) {
        super(parentNode);
    }
}
