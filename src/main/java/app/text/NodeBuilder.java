package app.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class NodeBuilder {
    private final Filter[] filters;
    private List<Note> nodes;

    // Hands out the collected nodes and starts a fresh list.
    public List<Note> getNodes() {
        List<Note> collected = nodes;
        nodes = new ArrayList<>();
        return collected;
    }

    /**
     * Drains matching comments already waiting in the queue without supplying a new token.
     */
    public NodeBuilder flush() {
        process(null);
        return this;
    }

    /**
     * Only Comment tokens whose filter is the identical instance (==) of one in filters match; null
     * never matches.
     */
    private boolean accepts(AbstractComponentBase token) {
        if (token == null || !token.is(AbstractComponentBase.StructuralType.Comment))
            return false;
        Element element = (Element) token;
        for (Filter filter : filters)
            if (element.getFilter() == filter)
                return true;
        return false;
    }

    // Collects matching comments (the given one, then those waiting in the queue);
    // a token that is not such a comment is handed back unchanged.
    public AbstractComponentBase process(AbstractComponentBase token) {
        if (token != null) {
            if (!accepts(token))
                return token;
            nodes.add(new Note((Element) token));
        }
        // Peek before poll, so the first token that is not a matching comment stays queued for
        // nextToken.
        while (accepts(tokens.peek()))
            nodes.add(new Note((Element) tokens.poll()));
        return null;
    }
    private final Queue<AbstractComponentBase> tokens;

    public NodeBuilder(Queue<AbstractComponentBase> tokens, Filter ... filters) {
        this.tokens = tokens;
        this.filters = filters;
        nodes = new ArrayList<>();
    }

    public NodeBuilder(EventFilter eventFilter, Filter ... filters){
        this.tokens = new SourceQueue(this, eventFilter);
        this.filters = filters;
        nodes = new ArrayList<>();
    }

    public AbstractComponentBase nextToken(AbstractComponentBase token) {
        token = process(token);
        // After process, the queue head is not a matching comment, so poll yields the next other
        // token, or null when empty.
        if (token == null)
            token = tokens.poll();
        return token;
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }
}
