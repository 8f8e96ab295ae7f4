/*
 * Checks that an AnchoredNode built around an Expression passes on that node's policy and its
 * start and end marks, gives back the wrapped node itself, and reports the anchor view.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AnchoredNodeTest {
    @Test
    void takesWrappedPolicyAndMarks() {
        Mark start = new Mark("in.yaml", 1, 0);
        Mark end = new Mark("in.yaml", 1, 4);
        Expression wrapped = new Expression(new Policy("!x"), "v", start, end);
        AnchoredNode node = new AnchoredNode(wrapped);
        // Compared by equality, not identity: Policy.equals compares names, so a fresh Policy
        // named "!x" matches.
        assertEquals(new Policy("!x"), node.getPolicy());
        assertSame(start, node.getStartMark());
        assertSame(end, node.getEndMark());
        assertSame(wrapped, node.getWrapped());
        assertEquals(View.anchor, node.getView());
    }
}
