/*
 * Checks Base.usesType, which decides whether a node's Java type is used, and checks that an
 * Expression refuses a null policy.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BaseTest {
    private final Mark m = new Mark("in.yaml", 0, 0);

    private Base node(Policy policy, Class<?> type) {
        Base node = new Expression(policy, "v", m, m);
        node.setType(type);
        return node;
    }

    @Test
    void usesTypeFollowsItsRules() {
        // Restricted to Integer: its accepts is true only for Integer.
        Policy restricted = new Policy("!" + Integer.class.getName());
        // a restricted, resolved, non-default policy with a concrete type uses it
        assertTrue(node(restricted, String.class).usesType());
        // else the policy decides
        Base unresolved = node(restricted, String.class);
        // The field is set directly to give a node that counts as unresolved.
        unresolved.resolved = false;
        assertFalse(unresolved.usesType());
        assertTrue(node(restricted, Integer.class).usesType());
        // Object is not a concrete type, so the policy decides, and it does not accept Object.
        assertFalse(node(restricted, Object.class).usesType());
        // The bare "!" equals Policy.DEFAULT and accepts no class, so the result is false.
        assertFalse(node(new Policy("!"), String.class).usesType());
        // A name without "!" is unrestricted and accepts any type.
        assertTrue(node(new Policy("str"), String.class).usesType());
        // an explicit override wins
        Base forced = node(Policy.DEFAULT, String.class);
        // The override wins even on DEFAULT, which otherwise gives false.
        forced.setTypeOverride(true);
        assertTrue(forced.usesType());
        Base refused = node(restricted, String.class);
        refused.setTypeOverride(false);
        assertFalse(refused.usesType());
    }

    @Test
    void nullPolicyIsRefused() {
        // The null policy makes the constructor throw at once.
        assertThrows(NullPointerException.class, () -> new Expression(null, "v", m, m));
    }
}
