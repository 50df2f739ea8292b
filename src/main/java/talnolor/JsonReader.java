/*
 * Base of JSON value types. asInt and asString throw UnsupportedOperationException naming the
 * subclass unless a subclass overrides them. asJsonArray and asJsonObject are checked casts that
 * throw IllegalStateException on a mismatch, and toString serializes the value through a lenient
 * writer.
 */
package talnolor;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonReader {

    public int asInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonArray2 asJsonArray() {
        if (this instanceof JsonArray2) {
            return (JsonArray2) this;
        }
        throw new IllegalStateException("This is not a JSON Array.");
    }

    public final JsonObject2 asJsonObject() {
        if (this instanceof JsonObject2) {
            return (JsonObject2) this;
        }
        // The message appends this, which serializes the whole value through toString.
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter2 jsonWriter = new JsonWriter2(stringWriter);
            jsonWriter.lenient = true;
            ServiceLocator.writeValue(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            // Writing into a StringWriter does no real I/O, so an IOException is raised as
            // AssertionError instead of being declared.
            throw new AssertionError(e);
        }
    }
}
