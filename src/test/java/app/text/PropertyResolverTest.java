package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertyResolverTest {
    private final Mark m = new Mark("in.yaml", 0, 0);

    private static String hidden(String name) throws Exception {
        Method method = PropertyResolver.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return (String) method.invoke(null);
    }

    @Test
    void resolvesExpressionFromEnvironmentThroughRegisteredEvaluator() {
        String name = System.getenv().containsKey("PATH") ? "PATH"
                : System.getenv().entrySet().stream()
                        .filter(e -> e.getKey().matches("\\w+") && !e.getValue().isEmpty())
                        .map(Map.Entry::getKey).findFirst().orElseThrow();
        Expression expr = new Expression(PropertyResolver.providerKey, "${" + name + "}", m, m);
        PropertyResolver resolver = new PropertyResolver(new PropertySource(), List.of(), new ResolverOptions());
        assertEquals(System.getenv(name), resolver.evaluate(expr));
        assertEquals(System.getenv(name), new PropertyResolver().evaluate(expr));
    }

    @Test
    void resolvePlaceholderRules() throws Exception {
        String unset = hidden("decodeFragmentC");
        String unsetOrEmpty = hidden("decodeFragmentE");
        String prefix = hidden("decodeFragmentA");
        String plain = "\u0001";
        PropertyResolver r = new PropertyResolver();
        // a non-empty value wins whatever the separator
        assertEquals("v", r.resolvePlaceholder("X", unsetOrEmpty, "d", "v"));
        assertEquals("v", r.resolvePlaceholder("X", null, "d", "v"));
        // unset or empty, with each separator marker
        assertThrows(ResolutionException.class, () -> r.resolvePlaceholder("X", unset, "d", null));
        assertEquals("", r.resolvePlaceholder("X", unset, "d", ""));
        assertThrows(ResolutionException.class, () -> r.resolvePlaceholder("X", unsetOrEmpty, "d", null));
        assertThrows(ResolutionException.class, () -> r.resolvePlaceholder("X", unsetOrEmpty, "d", ""));
        assertEquals("d", r.resolvePlaceholder("X", prefix, "d", null));
        assertEquals("d", r.resolvePlaceholder("X", prefix, "d", ""));
        assertEquals("d", r.resolvePlaceholder("X", plain, "d", null));
        assertEquals("", r.resolvePlaceholder("X", plain, "d", ""));
        // no separator gives ""
        assertEquals("", r.resolvePlaceholder("X", null, "d", null));
        // a node of a policy with no evaluator is refused
        assertThrows(ResolutionException.class,
                () -> r.evaluate(new Expression(new Policy("!none"), "v", m, m)));
    }
}
