package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyProperty;

/**
 * The generic type of a journey property holding a JourneyAttribute.
 */
public final class AttributeTypeToken extends TypeToken<JourneyProperty<JourneyAttribute>> {
}
