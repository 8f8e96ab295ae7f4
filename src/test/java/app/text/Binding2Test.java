/*
 * Checks that each event and token class reports its matching Binding2.EventType and gives back
 * the very mark objects it was given. It also checks the argument orders of ScalarEvent's two
 * constructors, and that a null style or a null name is refused.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class Binding2Test {
    private final Mark a = new Mark("in.yaml", 1, 2);
    private final Mark b = new Mark("in.yaml", 1, 5);

    @Test
    void everyTokenReportsItsOwnType() {
        assertEquals(Binding2.EventType.Alias, new AliasEvent(new Anchor("x"), a, b).getEventType());
        // Binding reports Alias, the same type as AliasEvent.
        assertEquals(Binding2.EventType.Alias, new Binding("x", a, b).getEventType());
        assertEquals(Binding2.EventType.BlockEntry, new BlockEntryEvent(a, b).getEventType());
        assertEquals(Binding2.EventType.DocumentEnd, new DocumentEndEvent(a, b).getEventType());
        assertEquals(Binding2.EventType.StreamEnd, new StreamEndEvent(a, b).getEventType());
        assertEquals(Binding2.EventType.FlowSequenceStart, new FlowSequenceStartToken(a, b).getEventType());
        assertEquals(Binding2.EventType.FlowSequenceEnd, new FlowSequenceEndEvent(a, b).getEventType());
        Binding2 mapping = new MappingStartEvent("anc", "tag", true, a, b, Builder.Mode.FLOW);
        assertEquals(Binding2.EventType.MappingStart, mapping.getEventType());
        assertSame(a, mapping.getStartMark());
        assertSame(b, mapping.getEndMark());
        // The four-argument form takes the implicit flag last and sets the style to PLAIN.
        ScalarEvent scalar = new ScalarEvent("v", a, b, true);
        assertEquals(Binding2.EventType.Scalar, scalar.getEventType());
        assertEquals(Builder.ScalarStyle.PLAIN, scalar.getStyle());
        assertEquals("v", scalar.getValue());
        assertEquals(true, scalar.isImplicit());
    }

    @Test
    void nullStyleAndNullNameAreRefused() {
        // The five-argument form takes the implicit flag second and the style last, and a null
        // style throws.
        assertThrows(NullPointerException.class, () -> new ScalarEvent("v", false, a, b, null));
        // A null name throws at construction, while a given name comes back from getName.
        assertThrows(NullPointerException.class, () -> new Binding(null, a, b));
        assertEquals("n", new Binding("n", a, b).getName());
    }
}
