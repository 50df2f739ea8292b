/*
 * Gson type token that captures JourneyPropertyList<JourneyPropertyValue> for generic
 * deserialization.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyPropertyList;

public final class JourneyPropertyListToken extends TypeToken<JourneyPropertyList<JourneyPropertyValue>> {
}
