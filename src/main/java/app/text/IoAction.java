package app.text;

import java.io.IOException;

/**
 * IO operation that may throw IOException.
 *
 */
public interface IoAction {

    /**
     * Perform the operation.
     *
     * @throws IOException in case of IO failure
     */
    void perform() throws IOException;

}
