/*
 * Checks how Notice and DetailedException build their messages, joining each text and mark with
 * newlines and leaving out a null mark, and how a Mark prints.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class BaseExceptionTest {
    private final Mark at = new Mark("in.yaml", 3, 7);
    private final Mark near = new Mark("in.yaml", 2, 0);

    @Test
    void messagesCarryTextsAndMarks() {
        Notice notice = new Notice("while reading a map", near, "found a tab", at);
        assertEquals("while reading a map\n" + near + "\nfound a tab\n" + at, notice.getMessage());
        Throwable cause = new IllegalStateException();
        // The null context mark drops its line, so the message has three lines instead of four.
        DetailedException detailed = new DetailedException("ctx", null, "problem", at, cause);
        assertEquals("ctx\nproblem\n" + at, detailed.getMessage());
        assertSame(cause, detailed.getCause());
        // The line and column print exactly as they were passed in, with no shift.
        assertEquals("in in.yaml, line 3, column 7", at.toString());
    }
}
