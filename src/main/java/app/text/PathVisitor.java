/*
 * Abstract visitor over Node values. resolve looks up one child of the given node by name and
 * passes it to process, which rejects null and hands the node to the subclass's handle method.
 */
package app.text;

@SuppressWarnings("java:S101")
@Deprecated
public abstract class PathVisitor {

    public void process(Node input) throws VisitException {
        if (input == null) {
            throw new VisitException();
        }
        handle(input);
    }

    public void resolve(Node input) throws VisitException {
        if (input == null) {
            throw new VisitException();
        }
        // An empty prefix falls back to the runtime class's simple name, so a subclass named Foo
        // resolves input.child("Foo") unless it overrides getPrefix.
        String childName = getPrefix();
        if (childName.isEmpty()) {
            childName = getClass().getSimpleName();
        }
        Node child = input.child(childName);
        // If child returns null, process throws VisitException.
        process(child);
    }


    /*
    Implement this to create your own PathVisitor class
     */

    protected abstract void handle(Node input);

    public String getPrefix() {
        return "";
    }
}
