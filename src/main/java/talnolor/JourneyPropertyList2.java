package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyProperty;

/**
 * Type token for a JourneyProperty of OperationDay.
 */
public final class JourneyPropertyList2 extends TypeToken<JourneyProperty<OperationDay>> {
}
