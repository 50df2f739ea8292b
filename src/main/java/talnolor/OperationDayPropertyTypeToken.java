package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyProperty;

/**
 * Type token for a JourneyProperty of OperationDay.
 */
public final class OperationDayPropertyTypeToken extends TypeToken<JourneyProperty<OperationDay>> {
}
