/*
 * Checks NodeStyleOptions: its defaults (indicator '.', flag off), that each setter returns the
 * same object so calls can be chained, and that getParent gives back the Node passed to the
 * constructor.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NodeStyleOptionsTest {
    @Test
    void chainsSettersAndGivesBackNodeParent() {
        Node parent = new Node();
        NodeStyleOptions options = new NodeStyleOptions(parent);
        assertEquals('.', options.getIndicator());
        assertFalse(options.isFlag());
        NodeStyleOptions chained = options.setIndicator('-').setFlag(true);
        assertSame(options, chained);
        assertEquals('-', chained.getIndicator());
        assertTrue(chained.isFlag());
        Node back = chained.getParent();
        assertSame(parent, back);
    }
}
