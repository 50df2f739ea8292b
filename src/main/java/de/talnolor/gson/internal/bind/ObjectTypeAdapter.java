/*
 * Turns JSON of unknown shape into plain Java values, and writes any object by handing it to the
 * adapter Gson holds for its runtime class. The factory answers only for the raw type Object.
 * Reading recurses through arrays and objects, building lists and maps. Writing looks up the
 * adapter for value.getClass() and falls back to an empty JSON object when that lookup leads back
 * to this adapter.
 */
package de.talnolor.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts objects whose type is {@code Object} or {@code getClass()}
 * into their serializable or primitive equivalent.
 *
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Object.class) {
                @SuppressWarnings("unchecked") // we just created an adapter for type=Object
                TypeAdapter<T> typeAdapter = (TypeAdapter<T>) new ObjectTypeAdapter(gson);
                return typeAdapter;
            }
            // Returning null lets Gson try its next factory for every type other than Object.
            return null;
        }
    };

    private final Gson gson;

    ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Recursive: each nested value is read by calling read again. Every JSON number becomes a
     * Double, so 3 reads as 3.0. The default branch is reached for NAME, END_ARRAY, END_OBJECT or
     * END_DOCUMENT, that is, when no value is next.
     */
    @Override public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();

                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<String, Object>();

                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                throw new IllegalStateException();
        }
    }

    @Override public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // The adapter is chosen by the runtime class, so a List held in an Object-typed field is
        // still written as a JSON array.
        TypeAdapter<Object> typeAdapter = gson.getAdapter((Class<Object>) value.getClass());
        // A bare new Object() resolves back to this adapter, and delegating to it would recurse
        // without end, so {} is written instead.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}
