/*
 * Checks that ObjectProperty's getValue returns its argument itself, that setValue takes a value
 * without failing, and that it declares no parameter types.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjectPropertyTest {

    @Test
    void passesValuesThrough() throws Exception {
        ObjectProperty p = new ObjectProperty("any");
        Object value = new Object();
        assertSame(value, p.getValue(value));
        p.setValue(value, "ignored");
        assertEquals(0, p.getParamTypes().length);
    }
}
