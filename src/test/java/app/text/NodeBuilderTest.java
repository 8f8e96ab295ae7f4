/*
 * Checks NodeBuilder, which pulls comment elements from an event source and keeps as notes those
 * whose filter is one it was given. It stops at the first other event and hands that event back.
 * The source is either a plain deque or an EventFilter, and getNodes drains the notes collected so
 * far.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class NodeBuilderTest {
    private final Mark m = new Mark("in.yaml", 0, 0);
    /**
     * The three filters behave the same, so only object identity tells the builder which comments
     * to keep.
     */
    private final Filter block = filter();
    private final Filter inline = filter();
    private final Filter other = filter();

    private static Filter filter() {
        // This filter accepts any value and returns it unchanged.
        return new Filter(String.class, null) {
            @Override
            protected boolean accepts(Object value) {
                return true;
            }

            @Override
            protected Object convert(Object value) {
                return value;
            }
        };
    }

    private Element comment(Filter f, String text) {
        return new Element(f, text, m, m);
    }

    private static List<String> texts(List<Note> notes) {
        return notes.stream().map(Note::getValue).collect(Collectors.toList());
    }

    /**
     * Two comments, then the end event, then a comment that must still be unread when the builder
     * stops.
     */
    private Deque<AbstractComponentBase> events(DocumentEndEvent2 end) {
        Deque<AbstractComponentBase> q = new ArrayDeque<>();
        q.add(comment(block, "a"));
        q.add(comment(inline, "b"));
        q.add(end);
        q.add(comment(block, "c"));
        return q;
    }

    @Test
    void collectsCommentsFromQueueAndLeavesFirstOtherEvent() {
        DocumentEndEvent2 end = new DocumentEndEvent2(m, m, true);
        NodeBuilder builder = new NodeBuilder(events(end), block, inline);
        // A null argument makes the builder take events from its own source.
        assertSame(end, builder.nextToken(null));
        assertEquals(List.of("a", "b"), texts(builder.getNodes()));
        // getNodes empties the collection, so a second call finds nothing.
        assertTrue(builder.getNodes().isEmpty());
    }

    @Test
    void collectsCommentsFromEventFilter() {
        DocumentEndEvent2 end = new DocumentEndEvent2(m, m, false);
        Deque<AbstractComponentBase> q = events(end);
        EventFilter parser = new EventFilter() {
            public AbstractComponentBase beginEvent() {
                return q.poll();
            }

            public AbstractComponentBase endEvent() {
                return q.peek();
            }

            public boolean matches(AbstractComponentBase.StructuralType type) {
                // Reports a match only when a head event exists and is of the asked type.
                return q.peek() != null && q.peek().is(type);
            }
        };
        NodeBuilder builder = new NodeBuilder(parser, block, inline);
        assertSame(end, builder.nextToken(null));
        assertEquals(List.of("a", "b"), texts(builder.getNodes()));
        // "c" is still at the head, so the builder read nothing past the end event.
        assertEquals("c", ((Element) q.peek()).getValue());
    }

    @Test
    void rules() {
        Element foreign = comment(other, "x");
        Deque<AbstractComponentBase> q = new ArrayDeque<>(List.of(comment(block, "q"), foreign));
        // Only the block filter is given, so comments of the other filter are not kept.
        NodeBuilder builder = new NodeBuilder(q, block);
        // a comment handed in is kept before the queued ones; a comment of another filter passes
        assertNull(builder.process(comment(block, "given")));
        assertEquals(List.of("given", "q"), texts(builder.getNodes()));
        // The comment of the other filter comes back as the next token instead of being stored.
        assertSame(foreign, builder.nextToken(null));
        assertTrue(builder.isEmpty());
        DocumentEndEvent2 end = new DocumentEndEvent2(m, m, true);
        // With the source empty, an event passed in is handed straight back.
        assertSame(end, builder.nextToken(end));
        // flush returns the builder itself, and with nothing left the next token is null.
        assertNull(builder.flush().nextToken(null));
    }
}
