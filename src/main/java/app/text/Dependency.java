package app.text;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * One dependency entry of a module, read as a module descriptor of its own. An entry that cannot
 * be read so is kept, and is not resolvable.
 */
@EqualsAndHashCode
public final class Dependency {
    private final Object entries;
    private final ModuleDescriptor descriptor;

    public Dependency(ConfigNode node) {
        // The raw entries are kept so toString has something to show when no descriptor could be
        // read.
        entries = node.getEntries();
        ModuleDescriptor read;
        try {
            read = new ModuleDescriptor(node);
        } catch (RuntimeException e) {
            read = null;
        }
        descriptor = read;
    }

    /** Read as a module descriptor whose own dependencies are all resolvable. */
    public boolean isResolvable() {
        return descriptor != null && descriptor.isResolvable();
    }

    /**
     * True for an empty list.
     */
    public static boolean allResolvable(List<Dependency> dependencies) {
        return dependencies.stream().allMatch(Dependency::isResolvable);
    }

    @Override
    public String toString() {
        return String.valueOf(descriptor != null ? descriptor : entries);
    }
}
