/*
 * Supplies an empty EnumSet for a Gson type, taking the element class from the first type argument
 * of a parameterized type. A raw type, or an argument that is not a Class, raises JsonIOException.
 */
package talnolor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class EnumSetFactory implements Supplier<Object> {
    public final Type type;

    public EnumSetFactory(Type type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        Class cls;
        Type type = this.type;
        if (type instanceof ParameterizedType) {
            Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A wildcard or type-variable argument is not a Class, so it falls through to the
            // exception.
            if (type2 instanceof Class) {
                cls = (Class) type2;
                return EnumSet.noneOf(cls);
            }
        }
        throw new com.google.gson.JsonIOException("Invalid EnumSet type: " + this.type.toString());
    }
}
