/*
 * Abstract base whose constructor hands a key mark and a value mark to AbstractComponentBase.
 */
package app.text;

public abstract class AbstractPair extends AbstractComponentBase {

    public AbstractPair(Mark key, Mark value) {
        super(key, value);
    }
}
