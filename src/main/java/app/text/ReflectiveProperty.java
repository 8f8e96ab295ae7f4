/*
 * Reads and writes one named property of a class through reflection, using a getter or setter
 * method or else an instance field found on the target class or its superclasses. When none of
 * these is found, reads, writes, name, type, parameter types and annotations fall back to an
 * optional parent Accessor. setTargetClass does the member lookups, and setParent may retry a
 * missing setter once. A setter found by the declared parameter types is treated as multi-valued:
 * setValue calls it once per element of a collection or array, or once per key and value of a map.
 */
package app.text;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.internal.Logger;

public class ReflectiveProperty extends Accessor {
    private static final Logger log = Logger.getLogger(ReflectiveProperty.class.getPackage().getName());

    /**
     * True when the setter was found by the declared parameter types rather than the property
     * type, so setValue spreads the value over repeated setter calls.
     */
    private boolean multiValued;

    public ReflectiveProperty(String name, Class<?> type, String getterName, String setterName, Class<?>... paramTypes) {
        super(name, type);

        this.getterName = getterName;
        this.setterName = setterName;

        // An empty array is stored as null, so the null checks in setParent and setTargetClass see
        // one single "no parameter types" state.
        setParamTypes(paramTypes);
        multiValued = false;
    }

    public ReflectiveProperty(String name, Class<?> type, Class<?>... paramTypes) {
        // With both method names null, setTargetClass searches for no methods, so only a field or
        // the parent can serve the property.
        this(name, type, null, null, paramTypes);
    }

    // Once a parent is known, a missing setter is looked up again as multi-valued
    // with the parameter types that may now come from the parent, if any are known.
    public void setParent(Accessor parent) {
        this.parent = parent;
        // The retry needs a wanted but unresolved setter, no earlier multi-valued attempt, and
        // parameter types, which getParamTypes may now take from the new parent. The search uses
        // the current targetClass. multiValued is set before the lookup, so a failed retry is
        // never repeated and setValue then moves on to the field.
        if (setterName != null && setter == null && !multiValued && getParamTypes() != null) {
            multiValued = true;
            setter = findMethod(targetClass, setterName, getParamTypes());
        }
    }

    @Override
    public Class<?> getType() {
        // The accessor's own type wins; if it has none, the parent's type is used, and the result
        // is null if neither has one.
        Class type = super.getType();
        if (type == null) {
            Accessor parent = this.parent;
            if (parent != null) {
                type = parent.getType();
            }
        }
        return type;
    }

    @Override
    public Object getValue(Object obj) {
        // The getter is preferred over the field. A reflective failure is wrapped into an
        // AccessException that carries the name, the object and the cause. The parent call below
        // lies outside the try, so its exceptions are not wrapped again.
        try {
            if (getter != null) {
                return getter.invoke(obj);
            }
            if (field != null) {
                return field.get(obj);
            }
        } catch (Exception e) {
            throw new AccessException(readErrorPrefix()
                    + getName() + objectInfix() + obj + exceptionInfix()
                    + e);
        }
        if (parent != null) {
            return parent.getValue(obj);
        }
        throw new AccessException(missingAccessorPrefix()
                + getName() + objectInfix() + obj);
    }

    @Override
    public void setValue(Object obj, Object value) throws Exception {
        // Order: setter, then field, then parent. With none of them, only a warning is logged and
        // nothing is thrown. Exceptions from invoke propagate to the caller.
        if (setter != null) {
            if (!multiValued) {
                setter.invoke(obj, value);
            } else if (value != null) {
                if (value instanceof Collection) {
                    for (Object o : ((Collection) value)) {
                        setter.invoke(obj, o);
                    }
                } else if (value instanceof Map) {
                    for (Map.Entry entry : ((Set<Map.Entry>) ((Map) value)
                            .entrySet())) {
                        // Each map entry becomes a two-argument call, so this branch works only
                        // with a setter that takes two parameters.
                        setter.invoke(obj, entry.getKey(), entry.getValue());
                    }
                } else if (value.getClass().isArray()) {
                    // java.lang.reflect.Array also handles primitive arrays: for int[]{1,2}, each
                    // element is boxed and passed as its own call.
                    int len = Array.getLength(value);
                    for (int i = 0; i < len; i++) {
                        setter.invoke(obj, Array.get(value, i));
                    }
                }
            }
        } else if (field != null) {
            field.set(obj, value);
        } else if (parent != null) {
            parent.setValue(obj, value);
        } else {
            log.warn(missingWriterPrefix() + getName()
                    + objectInfix() + obj);
        }
    }

    @Override
    public boolean isWritable() {
        // Mirrors setValue's order, so this is false only when setValue would fall through to the
        // warning.
        return setter != null || field != null
                || (parent != null && parent.isWritable());
    }

    public void setParamTypes(Class<?>... paramTypes) {
        if (paramTypes != null && paramTypes.length > 0) {
            this.paramTypes = paramTypes;
        } else {
            this.paramTypes = null;
        }
    }

    @Override
    public String getName() {
        // Also used for field lookup and for messages, so an accessor without a name takes its
        // parent's name.
        String result = super.getName();
        if (result == null && parent != null) {
            result = parent.getName();
        }
        return result;
    }

    @Override
    public boolean isReadable() {
        return getter != null || field != null
                || (parent != null && parent.isReadable());
    }

    @Override
    public List<Annotation> getAnnotations() {
        Annotation[] annotations = null;

        // Getter annotations win over field annotations. Even an empty array from the getter
        // counts as found, so the parent is not asked.
        if (getter != null) {
            annotations = getter.getAnnotations();
        } else if (field != null) {
            annotations = field.getAnnotations();
        }

        if (annotations != null) {
            return Arrays.asList(annotations);
        } else {
            return parent == null ? List.of() : parent.getAnnotations();
        }
    }

    @Override
    public <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        // The member chosen here is final: if it lacks the annotation, the result is null even
        // when the parent has the annotation.
        if (getter != null) {
            return getter.getAnnotation(annotationClass);
        } else if (field != null) {
            return field.getAnnotation(annotationClass);
        } else {
            return parent == null ? null : parent.getAnnotation(annotationClass);
        }
    }

    private Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        // Walks from the class up through its superclasses, looking at declared methods (private
        // ones too), so the most-derived match wins. Interfaces are not visited, because
        // getSuperclass skips them.
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            Method candidates[] = clazz.getDeclaredMethods();
            for (Method candidate : candidates) {
                if (methodName.equals(candidate.getName())) {
                    Class<?>[] candidateParamTypes = candidate
                            .getParameterTypes();
                    // The number of parameters must match exactly, so a getter lookup, which
                    // passes no types, finds only methods without parameters.
                    if (candidateParamTypes.length != paramTypes.length) {
                        continue;
                    }

                    boolean matches = true;
                    for (int i = 0; i < candidateParamTypes.length; i++) {
                        // A candidate matches when each of its parameter types is the same as or a
                        // supertype of the requested type, so setX(Object) accepts a request for
                        // String; int does not accept Integer. An unknown (null) type matches none.
                        if (paramTypes[i] == null || !candidateParamTypes[i]
                                .isAssignableFrom(paramTypes[i])) {
                            matches = false;
                        }
                    }

                    if (matches) {
                        candidate.setAccessible(true);
                        return candidate;
                    }
                }
            }
        }

        // Reports the method name, the number of parameters, the target class and the property
        // name, then returns null for the caller to handle.
        if (log.isLoggable(Logger.Level.WARNING)) {
            log.warn(String.format(methodNotFoundFormat(),
                    methodName, paramTypes.length,
                    targetClass.getName(), getName()));
        }
        return null;
    }

    @Override
    public Class<?>[] getParamTypes() {
        // The accessor's own parameter types win; otherwise the parent's are used, and the result
        // is null if neither has any.
        Class<?>[] result = this.paramTypes;
        if (result == null) {
            Accessor parent = this.parent;
            if (parent != null) {
                result = parent.getParamTypes();
            }
        }
        return result;
    }

    public void setTargetClass(Class<?> targetClass) {
        // An identity check: setting the same class again does nothing, so the lookups run once
        // per change of class.
        if (this.targetClass != targetClass) {
            this.targetClass = targetClass;
            // Comes from getName, so the field name may be taken from the parent.
            String localName = getName();
            Field[] fields;
            Class<?> findClass;
            // Cleared first so that a field found on an earlier target class does not survive.
            field = null;
            search: for (findClass = targetClass; findClass != null; findClass = findClass.getSuperclass()) {
                fields = findClass.getDeclaredFields();
                for (Field f : fields) {
                    if (!f.getName().equals(localName)) {
                        continue;
                    }

                    int modifiers = f.getModifiers();
                    // A static or transient field with the name leaves field null, yet the search
                    // still stops at that class.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        f.setAccessible(true);
                        field = f;
                    }
                    // The first class declaring the name decides, so a subclass field wins over a
                    // same-named superclass field.
                    break search;
                }
            }
            if (field == null && log.isLoggable(Logger.Level.WARNING)) {
                log.warn(String.format(fieldNotFoundFormat(),
                        targetClass.getName(), getName()));
            }

            if (getterName != null) {
                getter = findMethod(this.targetClass, this.getterName);
            }

            if (setterName != null) {
                multiValued = false;
                // First tries a one-argument setter that accepts the property type. Example: with
                // type String, setName(Object) matches. If getType() is null, the single parameter
                // type is null and nothing matches.
                setter = findMethod(this.targetClass, this.setterName, getType());

                // Fall back to a multi-valued setter taking the declared parameter types.
                if (setter == null && paramTypes != null) {
                    // The flag is set before the search, so setValue treats whatever this lookup
                    // finds as multi-valued.
                    multiValued = true;
                    setter = findMethod(this.targetClass, this.setterName,
                            paramTypes);
                }
            }
        }
    }

    /**
     * Builds the missing-method format from five packed words; decode gives 40 bytes, and the
     * first 38 are kept.
     */
    private static String methodNotFoundFormat() {
        long[] words = new long[5];
        words[0] = -9058508754994028579L;
        words[1] = -5960032232920850700L;
        words[2] = -8932623464224682562L;
        words[3] = -8933254841999782404L;
        words[4] = -690844010921927749L;
        byte[] bytes = Arrays.copyOf(decode(words, -690789975301947749L), 38);
        return new String(bytes, 0, 38);
    }

    /**
     * Builds the missing-field format; 32 decoded bytes are trimmed to 30.
     */
    private static String fieldNotFoundFormat() {
        long[] words = new long[4];
        words[0] = -3598339375279330200L;
        words[1] = -2589533037223744191L;
        words[2] = -4008446513810659257L;
        words[3] = -5030461240876013554L;
        byte[] bytes = Arrays.copyOf(decode(words, -5030444907684836050L), 30);
        return new String(bytes, 0, 30);
    }

    /**
     * Builds the prefix for a read with no getter, field or parent; 40 bytes are trimmed to 36.
     */
    private static String missingAccessorPrefix() {
        long[] words = new long[5];
        words[0] = -330055719080475044L;
        words[1] = -974334052547950240L;
        words[2] = -1046739388511400329L;
        words[3] = -1406693081498056352L;
        words[4] = -7052887193003536282L;
        byte[] bytes = Arrays.copyOf(decode(words, -7052887193555097326L), 36);
        return new String(bytes, 0, 36);
    }

    /**
     * Builds the text placed between the property name and the object; 16 bytes are trimmed to 12.
     */
    private static String objectInfix() {
        long[] words = new long[2];
        words[0] = -1293239801165218263L;
        words[1] = -8903877730530149013L;
        byte[] bytes = Arrays.copyOf(decode(words, -8903877731066225138L), 12);
        return new String(bytes, 0, 12);
    }

    private static String missingWriterPrefix() {
        long[] words = new long[3];
        words[0] = -8664509229212574366L;
        words[1] = -8947970993734509218L;
        words[2] = -4209321073395574952L;
        // All 24 decoded bytes are kept, and the String constructor uses the platform default
        // charset.
        byte[] bytes = decode(words, -2110764743075515860L);
        return new String(bytes);
    }

    private static String exceptionInfix() {
        long[] words = new long[1];
        words[0] = 4333632598203001744L;
        // Only the first of the 8 decoded bytes is used.
        byte[] bytes = decode(words, 4333632598203001770L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String readErrorPrefix() {
        long[] words = new long[5];
        words[0] = 6733045938103656691L;
        words[1] = 5652180919583862473L;
        words[2] = 5059460503229381315L;
        words[3] = 6572300624042356436L;
        words[4] = 2977144300565903314L;
        // Builds the prefix for a failed reflective read; 40 bytes are trimmed to 36.
        byte[] bytes = Arrays.copyOf(decode(words, 2977144301222317734L), 36);
        return new String(bytes, 0, 36);
    }

    // XORs each word with the key and unpacks its bytes, lowest byte first.
    private static byte[] decode(long[] words, long key) {
        // Byte i*8+j holds bits j*8 to j*8+7 of word i XORed with the key. Example: a masked word
        // of 0x0102 gives the bytes 2, 1, 0, 0, 0, 0, 0, 0.
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) (int) ((words[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    /**
     * Both methods are transient, so Java serialization leaves them out. Only setTargetClass and
     * setParent fill them in.
     */
    private transient Method getter;
    private transient Method setter;
    private Field field;
    private Accessor parent;

    /**
     * Fixed by the constructor; a null name turns off the lookup for that method.
     */
    private final String getterName;
    private final String setterName;

    protected Class<?> targetClass;
    /**
     * Holds null or a non-empty array, as setParamTypes ensures.
     */
    protected Class<?>[] paramTypes;

    public static int sentinel = 0;
}
