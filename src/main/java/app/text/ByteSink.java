package app.text;

/**
 * Receives arrays of bytes.
 */
public interface ByteSink {

    /**
     * Takes the whole array each call; no offset or length is passed.
     */
    void write(byte[] data);
}
