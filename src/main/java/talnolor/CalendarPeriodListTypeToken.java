package talnolor;

import com.google.gson.reflect.TypeToken;
import de.talnolor.data.JourneyPropertyList;

/**
 * The generic type of a journey property list holding OperationDays.
 */
public final class CalendarPeriodListTypeToken extends TypeToken<JourneyPropertyList<OperationDay>> {
}
