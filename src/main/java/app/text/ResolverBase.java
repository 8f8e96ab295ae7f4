package app.text;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves nodes through the evaluators registered in enabled under their policies.
 */
public abstract class ResolverBase {
    /**
     * Keyed by Policy, which compares by name, so the lookup uses the policy's name and not its
     * identity.
     */
    protected final Map<Policy, Evaluator> enabled = new HashMap<>();
    protected final PropertySource context;
    protected final Collection<PropertySource> sources;
    protected final ResolverOptions options;

    protected ResolverBase(PropertySource context, Collection<PropertySource> sources, ResolverOptions options) {
        this.context = context;
        this.sources = sources;
        this.options = options;
    }

    protected ResolverBase(ResolverOptions options) {
        // No context and an empty list of sources.
        this(null, Collections.emptyList(), options);
    }

    /** The text of the node. */
    protected String resolve(Expression expression) {
        return expression.getValue();
    }

    /** Hands the node to the evaluator registered for its policy. */
    public Object evaluate(Base node) {
        Evaluator evaluator = enabled.get(node.getPolicy());
        if (evaluator == null) {
            // An unregistered policy fails at once with its name in the message instead of
            // returning null.
            throw new ResolutionException("no evaluator for " + node.getPolicy());
        }
        return evaluator.resolveExpression(node);
    }
}
