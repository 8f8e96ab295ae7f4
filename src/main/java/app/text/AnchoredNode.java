package app.text;

public class AnchoredNode extends Base {
    public static int flag;

    public Base getWrapped() {
        return wrapped;
    }

    private final Base wrapped;

    @Override
    public View getView() {
        // Every anchored node yields the anchor view, whatever it wraps.
        return View.anchor;
    }

    /**
     * wrapped must be non-null; its policy, start and end marks go to Base before the field is set.
     */
    public AnchoredNode(Base wrapped) {
        super(wrapped.getPolicy(), wrapped.getStartMark(), wrapped.getEndMark());
        this.wrapped = wrapped;
        int next;
        // Spins only while flag is -1.
        do {
            try {
                next = AnchoredNode.flag + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (next == 0);
    }

}
