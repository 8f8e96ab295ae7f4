/*
 * Checks ReflectiveProperty, which reads and writes a named property of a target class. It tries a
 * getter or setter method, a field of that name, a multi-valued setter called once per element or
 * entry, and a parent accessor. Each test sets the target class before use. Read failures throw
 * AccessException, while the write with no way to write only logs.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ReflectivePropertyTest {

    // The warnings still run, but are kept off the console.
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger("app.text");

    static {
        // The logger is held in a static field so this setting stays in force; the logger keeps no
        // reference of its own that would keep it alive.
        QUIET.setUseParentHandlers(false);
    }

    static class Bean {
        private String t;
        String note;
        private String secret;
        private List<String> tags = new ArrayList<>();
        private Map<String, Integer> counts = new LinkedHashMap<>();

        public String getTitle() {
            return t;
        }

        /**
         * The setter takes CharSequence, so the lookup must find a method whose parameter is a
         * supertype of the property type.
         */
        public void setTitle(CharSequence v) {
            t = v.toString();
        }

        void addTag(String tag) {
            tags.add(tag);
        }

        void putCount(String key, Integer value) {
            counts.put(key, value);
        }

        /**
         * Always throws, to drive the error path of a read through a getter.
         */
        public String getBroken() {
            throw new IllegalStateException();
        }
    }

    /**
     * Sub declares its own note, which shadows Bean's.
     */
    static class Sub extends Bean {
        String note;
    }

    /**
     * Builds a property and sets its target class, which each test needs before reading or
     * writing.
     */
    private static ReflectiveProperty on(Class<?> target, String name, Class<?> type, String getter,
            String setter, Class<?>... params) {
        ReflectiveProperty p = new ReflectiveProperty(name, type, getter, setter, params);
        p.setTargetClass(target);
        return p;
    }

    @Test
    void readsAndWritesThroughGetterSetterMultiValuedSetterFieldAndParent() throws Exception {
        Bean b = new Bean();
        ReflectiveProperty title = on(Bean.class, "title", String.class, "getTitle", "setTitle");
        title.setValue(b, "x");
        assertEquals("x", b.t);
        assertEquals("x", title.getValue(b));

        // With no getter or setter named, access goes straight to the field named note.
        ReflectiveProperty note = on(Bean.class, "note", String.class, null, null);
        note.setValue(b, "n");
        assertEquals("n", b.note);
        assertEquals("n", note.getValue(b));

        // addTag is called once for each element of the written list.
        ReflectiveProperty tags = on(Bean.class, "tags", List.class, null, "addTag", String.class);
        tags.setValue(b, List.of("a", "b"));
        assertEquals(List.of("a", "b"), b.tags);

        // No type is declared here; the parent accessor over secret supplies String as the type.
        ReflectiveProperty alias = on(Bean.class, "alias", null, null, null);
        alias.setParent(new FieldAccessor(Bean.class.getDeclaredField("secret")));
        alias.setValue(b, "s");
        assertEquals("s", b.secret);
        assertEquals("s", alias.getValue(b));
        assertEquals(String.class, alias.getType());
    }

    @Test
    void multiValuedSetterRules() throws Exception {
        Bean b = new Bean();
        ReflectiveProperty tags = on(Bean.class, "tags", List.class, null, "addTag", String.class);
        // Array elements are added like list elements, while null and a single string add nothing,
        // leaving only a and b.
        tags.setValue(b, new String[] {"a", "b"});
        tags.setValue(b, null);
        tags.setValue(b, "c");
        assertEquals(List.of("a", "b"), b.tags);

        // A map is written by calling putCount once per entry with its key and value.
        ReflectiveProperty counts = on(Bean.class, "counts", Map.class, null, "putCount",
                String.class, Integer.class);
        counts.setValue(b, Map.of("k", 1));
        assertEquals(Map.of("k", 1), b.counts);

        // No declared types: once the parent is known, its element type finds the setter.
        ReflectiveProperty fromParent = on(Bean.class, "tags", List.class, null, "addTag");
        fromParent.setParent(new FieldAccessor(Bean.class.getDeclaredField("tags")));
        fromParent.setValue(b, List.of("d"));
        assertEquals(List.of("a", "b", "d"), b.tags);
    }

    @Test
    void subclassFieldWinsOverShadowedOne() throws Exception {
        Sub s = new Sub();
        on(Sub.class, "note", String.class, null, null).setValue(s, "n");
        // The field on Sub is found first, so the field on Bean stays null.
        assertEquals("n", s.note);
        assertNull(((Bean) s).note);
    }

    @Test
    void unknownTypesFindNoSetterUntilAParentGivesThem() throws Exception {
        Bean b = new Bean();
        // With no declared type, the parent's element type is what lets the addTag setter be
        // found.
        ReflectiveProperty untyped = on(Bean.class, "tags", null, null, "addTag");
        untyped.setParent(new FieldAccessor(Bean.class.getDeclaredField("tags")));
        untyped.setValue(b, List.of("a"));
        assertEquals(List.of("a"), b.tags);

        // No method named missing exists, so the write falls through to the parent accessor.
        ReflectiveProperty noSetter = on(Bean.class, "secret", String.class, null, "missing");
        noSetter.setParent(new FieldAccessor(Bean.class.getDeclaredField("secret")));
        noSetter.setValue(b, "s");
        assertEquals("s", b.secret);
    }

    @Test
    void errorPaths() throws Exception {
        Bean b = new Bean();
        assertThrows(AccessException.class,
                () -> on(Bean.class, "broken", String.class, "getBroken", null).getValue(b));
        ReflectiveProperty none = on(Bean.class, "none", String.class, null, null);
        // There is no getter, field or parent named none, so a read fails and the property is not
        // writable.
        assertThrows(AccessException.class, () -> none.getValue(b));
        assertFalse(none.isWritable());
        none.setValue(b, "v"); // only logs
    }
}
