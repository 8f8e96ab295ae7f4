/*
 * Checks ModuleDescriptor, built from a loaded config map. It reads a three-part spec as group,
 * artifact and version, plus an optional dependency list, repository list and per-platform filter.
 * It also checks the paths the descriptor derives and its equality. Key names and separators come
 * from the classes' own private static methods, so the test YAML follows whatever those methods
 * return.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ModuleDescriptorTest {

    // A hidden string, got from the class's own private method.
    static String hidden(Class<?> owner, String method) throws Exception {
        // The method must be static, take no arguments and return a String, since it is invoked
        // with a null receiver and cast.
        Method m = owner.getDeclaredMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(null);
    }

    private static ConfigNode load(String yaml) {
        return Codecs.defaultCodec.loadMap(new ByteArrayInputStream(yaml.getBytes()));
    }

    /**
     * Set by specLine so that later steps can write raw YAML with the same key and separator.
     */
    private String spec, sep, deps;

    private String specLine(String... parts) throws Exception {
        spec = hidden(ModuleDescriptor.class, "specKey");
        sep = hidden(ModuleDescriptor.class, "specSeparator");
        deps = hidden(ModuleDescriptor.class, "dependenciesKey");
        // The joined spec is quoted, so it reads as one YAML string whatever the separator is.
        return spec + ": \"" + String.join(sep, parts) + "\"\n";
    }

    @Test
    void readsALoadedNodeAndBuildsItsPaths() throws Exception {
        String repo = hidden(ModuleDescriptor.class, "repositoryKey");
        String filter = hidden(ModuleDescriptor.class, "filterKey");
        String items = hidden(ConfigList.class, "sevenCharText");
        String linux = hidden(PlatformValues.class, "linuxKey");
        // The document holds the module spec, a one-item dependency list, a repository with an
        // item list of two, and a filter with a single linux entry.
        String yaml = specLine("org.example", "lib", "1.0")
                + deps + ":\n- " + specLine("a", "b", "2")
                + repo + ":\n  " + items + ": [r1, r2]\n"
                + filter + ":\n  " + linux + ": l\n";

        ModuleDescriptor module = new ModuleDescriptor(load(yaml));

        assertEquals(List.of("org.example", "lib", "1.0"), List.of(module.getGroup(), module.getArtifact(), module.getVersion()));
        // A dependency equals one built from a node with the same spec line.
        assertEquals(List.of(new Dependency(load(specLine("a", "b", "2")))), module.getDependencies());
        assertEquals(List.of("r1", "r2"), module.getRepository().getItems());
        assertEquals(Map.of(Platform.LINUX, "l"), module.getFilter().getValues());
        assertTrue(module.isResolvable());
        String dash = hidden(ModuleDescriptor.class, "nameSeparator");
        String suffix = hidden(ModuleDescriptor.class, "pathSuffix");
        // The expected folder splits the group at dots, then adds artifact, version and the
        // artifact again as the start of the file name.
        String dir = String.join(File.separator, "org", "example", "lib", "1.0", "lib");
        assertEquals(dir + dash + "1.0" + suffix, module.toPath());
        // resolve puts its argument after the version, behind a second name separator.
        assertEquals(dir + dash + "1.0" + dash + "x" + suffix, module.resolve("x"));
        assertTrue(module.toString().contains(module.getSpec()));
        assertTrue(module.toString().contains("r1"));
        // Two descriptors loaded from the same text compare equal.
        assertEquals(module, new ModuleDescriptor(load(yaml)));
    }

    @Test
    void refusesOtherSpecsAndLeavesOptionalPartsOut() throws Exception {
        // Specs with two or four parts are rejected; exactly three are required.
        assertThrows(IllegalArgumentException.class, () -> new ModuleDescriptor(load(specLine("a", "b"))));
        assertThrows(IllegalArgumentException.class, () -> new ModuleDescriptor(load(specLine("a", "b", "c", "d"))));
        assertThrows(NullPointerException.class, () -> new ModuleDescriptor(null));

        // With only a spec, there are no dependencies, the repository and filter are null, and the
        // module still counts as resolvable.
        ModuleDescriptor bare = new ModuleDescriptor(load(specLine("g", "a", "1")));
        assertTrue(bare.getDependencies().isEmpty());
        assertNull(bare.getRepository());
        assertNull(bare.getFilter());
        assertTrue(bare.isResolvable());

        // A dependency whose own spec has another shape is kept, but makes the module unresolvable.
        ModuleDescriptor broken = new ModuleDescriptor(load(specLine("g", "a", "1")
                + deps + ":\n- " + spec + ": \"g" + sep + "a\"\n"));
        assertEquals(1, broken.getDependencies().size());
        assertFalse(broken.isResolvable());
        // resolve does not accept a null argument.
        assertThrows(NullPointerException.class, () -> bare.resolve(null));
    }
}
