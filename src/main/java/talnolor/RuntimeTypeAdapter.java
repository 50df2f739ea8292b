/*
 * Wraps a Gson type adapter so that reading always uses the adapter for the declared type, while
 * writing can switch to the adapter for the value's runtime class.
 */
package talnolor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type type;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final T read(JsonInput JsonInput) throws FetchException, MalformedURLException, UnknownHostException {
        return delegate.read(JsonInput);
    }

    @Override
    public final void write(JsonWriter2 JsonWriter2, T Object) throws IOException {
        Type rType = type;
        TypeAdapter adapter = delegate;
        // Example: a declared Animal holding a Dog is written with Dog's adapter; a null value, or
        // a parameterized declared type such as List<String>, keeps the delegate.
        if (
            Object != null &&
            (rType == Object.class || (rType instanceof TypeVariable) || (rType instanceof Class))
        ) {
            rType = Object.getClass();
        }
        if (rType != type) {
            adapter = gson.getAdapter(new TypeTokenBase<>(rType));
            // A reflective adapter for the subclass gives way to a non-reflective delegate
            // registered for the declared type.
            if (adapter instanceof ReflectiveTypeAdapterFactory.Adapter && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                adapter = delegate;
            }
        }
        adapter.write(JsonWriter2, Object);
    }
}
