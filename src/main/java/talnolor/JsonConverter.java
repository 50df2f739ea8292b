package talnolor;

import java.lang.reflect.Type;

/**
 * Turns a source object of the given type into a JSON tree.
 */
public interface JsonConverter<T> {

    JsonNode convert(Object source, Type type, JsonTreeAdapter.SerializationContext context);
}
