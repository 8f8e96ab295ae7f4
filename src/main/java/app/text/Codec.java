package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a configuration document into a ConfigNode (a mapping) or an IndexedCollection (a
 * sequence), and writes one out.
 */
public interface Codec {

    FilterContext<?> parse(InputStream stream);

    void write(FilterContext<?> wrapper, OutputStream outputStream) throws IOException;

    /**
     * Parses the whole stream before checking; a sequence document gives AccessException, not an
     * empty node.
     */
    default ConfigNode loadMap(InputStream stream) {
        FilterContext<?> wrapper = parse(stream);
        if (wrapper instanceof ConfigNode) return (ConfigNode) wrapper;
        // The message names the runtime class of the parsed values.
        throw new AccessException("not a mapping: " + wrapper.getValues().getClass().getSimpleName());
    }

    /**
     * A mapping document gives AccessException here.
     */
    default IndexedCollection loadList(InputStream stream) {
        FilterContext<?> wrapper = parse(stream);
        if (wrapper instanceof IndexedCollection) return (IndexedCollection) wrapper;
        throw new AccessException("not a sequence: " + wrapper.getValues().getClass().getSimpleName());
    }
}
