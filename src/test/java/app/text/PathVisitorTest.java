/*
 * Checks PathVisitor.resolve. It picks the child of the given node named by the prefix, or by the
 * simple class name when the prefix is empty, and passes that child to handle. A missing child or
 * a null node throws VisitException.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PathVisitorTest {
    static class Settings extends PathVisitor {
        Node seen;
        /**
         * The empty prefix makes resolve fall back to the class name, so the child named
         * "Settings" is chosen first.
         */
        String prefix = "";

        @Override
        protected void handle(Node input) {
            seen = input;
        }

        @Override
        public String getPrefix() {
            return prefix;
        }
    }

    @Test
    void handlesChildNamedByPrefixOrClassName() throws Exception {
        Node root = new Node();
        Node byClass = new Node();
        Node byPrefix = new Node();
        root.addChild("Settings", byClass);
        root.addChild("extra", byPrefix);
        Settings visitor = new Settings();
        visitor.resolve(root);
        assertSame(byClass, visitor.seen);
        visitor.prefix = "extra";
        visitor.resolve(root);
        assertSame(byPrefix, visitor.seen);
    }

    @Test
    void missingNodeThrows() {
        Settings visitor = new Settings();
        visitor.prefix = "absent";
        assertThrows(VisitException.class, () -> visitor.resolve(new Node()));
        assertThrows(VisitException.class, () -> visitor.resolve(null));
        // process rejects a null node with the same exception as resolve.
        assertThrows(VisitException.class, () -> visitor.process(null));
    }
}
