/*
 * Checks that ContainerMatcher turns a plain value, through its text, into a Template whose
 * placeholders match the pattern the function gives. It refuses lists, maps and ConfigNodes.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ContainerMatcherTest {

    /**
     * Every placeholder, whatever its name, matches one or more digits.
     */
    private final Function<String, String> digits = name -> "[0-9]+";
    private final ContainerMatcher matcher = new ContainerMatcher(null, String.class, null, digits);

    @Test
    void turnsAPlainValueIntoATemplate() {
        Template template = (Template) matcher.apply("v{n}");
        assertEquals("v{n}", template.getTemplate());
        // With n matching digits, "v12" yields n = "12".
        assertEquals(Map.of("n", "12"), template.match("v12"));
    }

    @Test
    void refusesContainersAndKeepsNull() {
        assertThrows(IllegalArgumentException.class, () -> matcher.apply(List.of("a")));
        assertThrows(IllegalArgumentException.class, () -> matcher.apply(Map.of("a", "b")));
        assertThrows(IllegalArgumentException.class, () -> matcher.apply(new ConfigNode("n", Map.of())));
        // null passes through unchanged.
        assertNull(matcher.apply(null));
        // A scalar that is not a string becomes a template of its text.
        assertEquals("42", ((Template) matcher.apply(42)).getTemplate());
    }
}
