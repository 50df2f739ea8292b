package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyPropertyList;

/**
 * The generic type of a journey property list holding Strings.
 */
public final class StringListTypeToken extends TypeToken<JourneyPropertyList<String>> {
}
