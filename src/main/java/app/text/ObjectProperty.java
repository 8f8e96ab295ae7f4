package app.text;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

/**
 * Property with no types or annotations; convert passes the value through and write discards it.
 */
public class ObjectProperty extends Accessor{


    @Override
    public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        return null;
    }

    @Override
    public Class<?>[] getTypes() {
        return new Class[0];
    }

    @Override
    public List<Annotation> getAnnotations() {
        return Collections.emptyList();
    }

    @Override
    public Object convert(Object obj) {
        return obj;
    }

    @Override
    public void write(Object obj, Object value) throws Exception {

    }

    public ObjectProperty(String name) {
        super(name, Object.class);
    }
}
