package talnolor;

import com.google.gson.TypeAdapter;

/**
 * Gson adapter factory that returns one fixed adapter for one exact class.
 */
public final class SingleTypeAdapterFactory2 implements TypeAdapterFactory {
    public final Class type;
    public final TypeAdapter adapter;

    public SingleTypeAdapterFactory2(Class type, TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final <T> TypeAdapter<T> create(JsonWriter writer, TypeTokenBase<T> typeToken) {
        // The raw type must equal the class exactly, so subclasses and other types get null and
        // are left to later factories.
        @SuppressWarnings("unchecked")
        TypeAdapter<T> result = typeToken.rawType == this.type ? (TypeAdapter) adapter : null;
        return result;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + this.type.getName() + ",adapter=" + this.adapter + "]";
    }
}
