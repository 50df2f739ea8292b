/*
 * An empty Gson TypeToken subclass that keeps the generic type
 * JourneyPropertyList<JourneyAttribute> available at runtime despite erasure.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyPropertyList;

public final class JourneyPropertyListTypeToken extends TypeToken<JourneyPropertyList<JourneyAttribute>> {
}
