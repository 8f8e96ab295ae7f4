package app.text;

import java.awt.Component;
import java.util.Collections;
import java.util.Set;

public interface ComponentSource {
    /**
     * Get the components associated with this reference.
     *
     * @return the associated components; empty by default
     */
    default Set<Component> components() {
        // The shared empty set is immutable, so callers must not add to it.
        return Collections.emptySet();
    }
}
