/*
 * Checks that FieldAccessor reads and writes a private field of a nested holder class through
 * reflection. It also checks how failures are reported: a read on a target of the wrong class or
 * on null throws AccessException, while a write of a value of the wrong type escapes as the plain
 * IllegalArgumentException.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FieldAccessorTest {

    static class Holder {
        private String secret = "old";
    }

    /**
     * Each call builds a fresh accessor over Holder's private field, so the tests share no
     * accessor state.
     */
    private static FieldAccessor secret() throws Exception {
        return new FieldAccessor(Holder.class.getDeclaredField("secret"));
    }

    @Test
    void readsAndWritesPrivateField() throws Exception {
        Holder h = new Holder();
        FieldAccessor a = secret();
        assertEquals("old", a.getValue(h));
        a.setValue(h, "new");
        assertEquals("new", h.secret);
    }

    @Test
    void readFailureIsWrappedWriteFailurePassesThrough() throws Exception {
        FieldAccessor a = secret();
        assertThrows(AccessException.class, () -> a.getValue("not a holder"));
        assertThrows(AccessException.class, () -> a.getValue(null));
        assertThrows(IllegalArgumentException.class, () -> a.setValue(new Holder(), 42));
    }
}
