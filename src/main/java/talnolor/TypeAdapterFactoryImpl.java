/*
 * Returns one fixed adapter for exactly two raw classes and null for every other type.
 */
package talnolor;

public final class TypeAdapterFactoryImpl implements TypeAdapterFactory {
    public final JsonTypeAdapter adapter;
    public final Class otherRawType;
    public final Class rawType;

    @Override
    public final String toString() {
        StringBuilder b = StringHelpers.newStringBuilder("Factory[type=");
        // Produces "Factory[type=<rawType>+<otherRawType>,adapter=<adapter>]"; both classes must
        // be non-null.
        b.append(rawType.getName());
        b.append("+");
        b.append(otherRawType.getName());
        b.append(",adapter=");
        b.append(adapter);
        b.append("]");
        return b.toString();
    }

    public TypeAdapterFactoryImpl(Class cls, Class cls2, BuiltinTypeAdapter builtinTypeAdapter) {
        this.rawType = cls;
        this.otherRawType = cls2;
        this.adapter = builtinTypeAdapter;
    }

    @Override
    public final <T> JsonTypeAdapter<T> createAdapter(JsonMapper jsonMapper, TypeTokenBase<T> typeTokenBase) {
        Class<? super T> cls = typeTokenBase.rawType;
        // Classes are compared by identity, so subclasses or other classes of either type get
        // null.
        if (cls != this.rawType) {
            if (cls != this.otherRawType) {
                return null;
            }
        }
        return this.adapter;
    }
}
