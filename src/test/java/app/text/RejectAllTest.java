/*
 * Checks that a RejectAll filter answers false for the default policy, a newly built policy and
 * the resolver's provider key.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RejectAllTest {
    @Test
    void refusesEveryPolicy() {
        PolicyFilter filter = new RejectAll();
        assertFalse(filter.accepts(Policy.DEFAULT));
        assertFalse(filter.accepts(new Policy("str")));
        assertFalse(filter.accepts(PropertyResolver.providerKey));
    }
}
