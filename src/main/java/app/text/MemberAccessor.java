/*
 * Keeps a member's generic type beside its raw type, and answers getParamTypes by turning each
 * type argument into a class, or null when the type takes no arguments.
 */
package app.text;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A property backed by a class member, whose parameter types come from the member's generic type.
 */
public abstract class MemberAccessor extends Accessor {
    private final Type genericType;

    public MemberAccessor(String name, Class<?> type, Type genericType) {
        super(name, type);
        this.genericType = genericType;
    }

    @Override
    public Class<?>[] getParamTypes() {
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Type arg = args[i];
            // A nested generic keeps only its raw class, so Map<String, List<Integer>> gives
            // String and List; wildcards and type variables become Object.
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            types[i] = arg instanceof Class ? (Class<?>) arg : Object.class;
        }
        return types;
    }
}
