/*
 * Turns a source object into a JsonElement, given its Type and a Gson context.
 */
package talnolor;

import java.lang.reflect.Type;

public interface JsonConverter<T> {

    com.google.gson.JsonElement convert(Object source, Type type, com.google.gson.JsonSerializationContext context);
}
