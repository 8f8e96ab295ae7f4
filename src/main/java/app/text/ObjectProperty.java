/*
 * Accessor named by the caller and typed as Object, so the value it reads is the target object
 * itself; every annotation lookup answers null or empty and the parameter types are an empty
 * array.
 */
package app.text;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;

/**
 * Property with no types or annotations; getValue passes the value through and setValue discards it.
 */
public class ObjectProperty extends Accessor{


    @Override
    public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        return null;
    }

    @Override
    public Class<?>[] getParamTypes() {
        return new Class[0];
    }

    @Override
    public List<Annotation> getAnnotations() {
        return Collections.emptyList();
    }

    @Override
    public Object getValue(Object obj) {
        return obj;
    }

    @Override
    public void setValue(Object obj, Object value) throws Exception {

    }

    public ObjectProperty(String name) {
        // Object.class is the declared type, matching getValue handing back any object.
        super(name, Object.class);
    }
}
