/*
 * Checks GlobMatcher.matches against whole names: a star matches any run of characters, a question
 * mark exactly one, a dot only itself, and an empty pattern only the empty name.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GlobMatcherTest {

    @Test
    void starQuestionMarkAndEmptyPatterns() {
        assertTrue(GlobMatcher.matches("*.txt", "notes.txt"));
        // The pattern must cover the whole name, so the trailing ".bak" after ".txt" makes this
        // fail.
        assertFalse(GlobMatcher.matches("*.txt", "notes.txt.bak"));
        assertTrue(GlobMatcher.matches("a?c", "abc"));
        assertFalse(GlobMatcher.matches("a?c", "ac"));
        assertTrue(GlobMatcher.matches("a*", "abc"));
        assertTrue(GlobMatcher.matches("a*b*c", "axxbyyc"));
        assertFalse(GlobMatcher.matches("a*b*c", "axxbyy"));
        assertTrue(GlobMatcher.matches("a.b", "a.b"));
        // The dot is literal here, not a wildcard for any character.
        assertFalse(GlobMatcher.matches("a.b", "axb"));
        assertTrue(GlobMatcher.matches("", ""));
        assertFalse(GlobMatcher.matches("", "a"));
    }
}
