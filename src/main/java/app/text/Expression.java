/*
 * Pairs the policy and marks kept by Base with the scalar's text; getView always answers the
 * scalar view.
 */
package app.text;

/**
 * A scalar node with its text.
 */
public class Expression extends Base {
    private final String value;

    public Expression(Policy policy, String value, Mark startMark, Mark endMark) {
        super(policy, startMark, endMark);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public View getView() {
        return View.scalar;
    }
}
