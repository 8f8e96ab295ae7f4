/*
 * Checks SeparatorReplacer, which replaces each separator character with its replacement text, and
 * Template, which matches strings against a pattern with {name} placeholders, renders values back
 * in and checks placeholder names.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TemplateTest {

    @Test
    void separatorReplacerReplacesEverySeparator() {
        SeparatorReplacer replacer = new SeparatorReplacer('.');
        String r = replacer.replacementText;
        assertTrue(r.endsWith("."));
        assertEquals("a" + r + "b" + r + "c", replacer.replaceSeparators("a.b.c"));
        assertEquals("abc", replacer.replaceSeparators("abc"));
    }

    @Test
    void matchesAndRendersPlaceholders() {
        Template template = new Template("id-{x}.{y}", name -> "[a-z0-9]+");
        assertTrue(template.hasPlaceholders());
        // The whole input must match, so a missing second part or a different literal prefix gives
        // null rather than a partial map.
        assertEquals(Map.of("x", "ab", "y", "c1"), template.match("id-ab.c1"));
        assertNull(template.match("id-ab"));
        assertNull(template.match("xd-ab.c1"));
        assertEquals("id-q.r", template.render(Map.of("x", "q", "y", "r")::get));
        // A rendered value must match its placeholder's pattern, so uppercase letters and ! are
        // refused.
        assertThrows(IllegalArgumentException.class, () -> template.render(Map.of("x", "Q!", "y", "r")::get));
        // A placeholder that has no value is also refused.
        assertThrows(IllegalArgumentException.class, () -> template.render(Map.of("x", "q")::get));
        assertThrows(IllegalArgumentException.class, () -> template.matchOrThrow("nope"));
        Template grouped = new Template("{x}-{y}", name -> "(?:a|b)+\\(?");
        // Placeholder patterns that contain their own non-capturing groups and escaped parentheses
        // still split correctly at the literal dash.
        assertEquals(Map.of("x", "ab", "y", "ba("), grouped.match("ab-ba("));

        List<Map<String, String>> all = new Template("<{n}>", name -> "[0-9]+").matchAll("<1> and <22>");
        assertEquals(List.of(Map.of("n", "1"), Map.of("n", "22")), all);
        assertTrue(new Template("<{n}>", name -> "[0-9]+").matchAll("").isEmpty());
    }

    @Test
    void namesAndLiteralsAreChecked() {
        Template template = new Template("{a}/{b}", Set.of("a", "b"));
        assertSame(template, template.requireNames("a", "b", "a"));
        assertThrows(IllegalArgumentException.class, () -> template.requireNames("c"));
        // A placeholder name outside the allowed set fails when the template is built.
        assertThrows(IllegalArgumentException.class, () -> new Template("{a}/{z}", Set.of("a")));
        Template plain = new Template("no placeholders", name -> null);
        assertEquals(Map.of(), plain.match("no placeholders"));
        assertNull(plain.match("other"));
        // With no placeholders, render never asks the lookup for a value.
        assertEquals("no placeholders", plain.render(name -> fail("not called")));
    }
}
