/*
 * Creates a Gson TypeAdapter for the type described by a given type token.
 */
package talnolor;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeTokenBase<T> typeToken);
}
