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
        String label = getPrefix();
        // With no prefix, the child is looked up by the subclass's simple name.
        if (label.isEmpty()) {
            label = getClass().getSimpleName();
        }
        Node selected = input.child(label);
        // If the lookup returns null, process throws VisitException.
        process(selected);
    }


    /*
    Implement this to create your own PathVisitor class
     */

    protected abstract void handle(Node input);

    public String getPrefix() {
        return "";
    }
}
