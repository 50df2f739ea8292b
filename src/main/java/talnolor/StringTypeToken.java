package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyProperty;

/**
 * The generic type of a journey property holding a String.
 */
public final class StringTypeToken extends TypeToken<JourneyProperty<String>> {
}
