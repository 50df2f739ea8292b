package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyProperty;

/**
 * The generic type of a journey property holding an OperationDay.
 */
public final class CalendarPeriodTypeToken extends TypeToken<JourneyProperty<OperationDay>> {
}
