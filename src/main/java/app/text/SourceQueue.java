/*
 * Queue view over an EventFilter for NodeBuilder: poll takes the filter's beginEvent and peek its
 * endEvent. Size, iterator and offer throw UnsupportedOperationException, so callers are limited
 * to polling and peeking.
 */
package app.text;

import java.util.AbstractQueue;
import java.util.Iterator;

public class SourceQueue extends AbstractQueue<AbstractComponentBase>  {


    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }
    public final NodeBuilder builder;
    public final EventFilter filter;
    public SourceQueue(final NodeBuilder builder, final EventFilter filter){
        this.builder = builder;
        this.filter = filter;
    }

    @Override
    public AbstractComponentBase poll() {
        return filter.beginEvent();
    }

    @Override
    public Iterator<AbstractComponentBase> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(AbstractComponentBase event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AbstractComponentBase peek() {
        return filter.endEvent();
    }
}
