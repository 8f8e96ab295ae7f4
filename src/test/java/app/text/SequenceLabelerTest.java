/*
 * Checks that a SequenceLabeler labels unlabelled nodes with its private affix and a running
 * number, while a node that already has a label keeps it.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class SequenceLabelerTest {
    @Test
    void labelsUnlabelledNodesInSequenceAndKeepsExistingLabel() throws Exception {
        Method affixMethod = SequenceLabeler.class.getDeclaredMethod("decodeAffix");
        affixMethod.setAccessible(true);
        String affix = (String) affixMethod.invoke(null);
        Mark m = new Mark("in.yaml", 0, 0);
        SequenceLabeler labeler = new SequenceLabeler(0);
        Base labelled = new Expression(Policy.DEFAULT, "v", m, m);
        labelled.setLabel("mine");
        assertEquals(affix + "001", labeler.format(new Expression(Policy.DEFAULT, "a", m, m)));
        assertEquals("mine", labeler.format(labelled));
        // 002, not 003, so formatting the labelled node did not advance the counter.
        assertEquals(affix + "002", labeler.format(new Expression(Policy.DEFAULT, "b", m, m)));
        // Starting at 999 gives 1000, so the zero padding sets a minimum width and does not cut
        // longer numbers.
        assertEquals(affix + "1000", new SequenceLabeler(999).format(new Expression(Policy.DEFAULT, "c", m, m)));
    }
}
