package app.text;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * A named, typed property of an object that can be read and written.
 */
public abstract class Accessor {
    private final String name;
    private final Class<?> type;

    public Accessor(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public abstract Object getValue(Object obj);

    /**
     * Writing may fail with any checked exception; getValue declares none.
     */
    public abstract void setValue(Object obj, Object value) throws Exception;

    /**
     * Every property counts as readable and writable unless a subclass overrides these two.
     */
    public boolean isReadable() {
        return true;
    }

    public boolean isWritable() {
        return true;
    }

    public abstract List<Annotation> getAnnotations();

    public abstract <A extends Annotation> A getAnnotation(Class<A> annotationClass);

    /** The element types of the property (e.g. a list's item type), or null when unknown. */
    public abstract Class<?>[] getParamTypes();
}
