package talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import java.util.Locale
import android.view.View
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * Conversions of values the HCI server sends, called as `DateUtils.x(...)`.
 */
object DateUtils {

    /** [color] as an ARGB color int; 0 (no color) without one. */
    @JvmStatic
    fun parseColor(color: de.talnolor.hci.model.HCIColor?): Int = HciConverters.colorOf(color) ?: 0

    /**
     * The sort type a connection scoring type of the server names: a [ConnectionSortType] name as is, else by its
     * meaning (arrival time, duration, comfort, departure time); an unknown or missing type gives DEFAULT.
     */
    @JvmStatic
    fun toSortType(scoringType: String?): ConnectionSortType {
        val type = scoringType?.trim()?.uppercase(Locale.ROOT) ?: return ConnectionSortType.DEFAULT
        ConnectionSortType.values().firstOrNull { it.name == type }?.let { return it }
        return when {
            type.contains("ARR") -> ConnectionSortType.TIME_ARRIVAL
            type.contains("DUR") -> ConnectionSortType.DURATION
            type.contains("COMF") -> ConnectionSortType.COMFORT
            type.contains("DEP") || type.contains("TIME") -> ConnectionSortType.TIME_AUTO
            else -> ConnectionSortType.DEFAULT
        }
    }

    /** Fires the click event (an event without payload) of a map control. */
    @JvmStatic
    fun triggerEvent(event: MutableLiveData<Event<Unit>>) {
        event.postValue(Event(Unit))
    }

    /** Same as [triggerEvent]. */
    @JvmStatic
    fun trigger(event: MutableLiveData<Event<Unit>>) {
        triggerEvent(event)
    }

    /** Fires the click event of a map control with the clicked view as payload. */
    @JvmStatic
    fun triggerViewEvent(event: MutableLiveData<Event<View>>, view: View) {
        event.postValue(Event(view))
    }

    /**
     * The label of a walk, bike or car part of a connection: the context text of its gis route, or null for a
     * part without one. [showTime] is the caller's choice whether times go with the label; the context carries none.
     */
    @JvmStatic
    fun getPsCtx(section: de.talnolor.hci.model.HCIConSection, showTime: Boolean): String? =
        section.getGis()?.getCtx()

    /**
     * Whether [request] enables the option that [handler] is registered for in the app's option handlers
     * ([HciConfigFactory.loadOptionHandlers]): it has a value for it that the handler applies to, by the rule
     * [RequestFilterBuilder.applyOptionFilters] adds the handler's filters by. False without a request or handler.
     */
    @JvmStatic
    fun isOptionEnabled(request: RequestParams?, handler: de.talnolor.hci.handler.options.HciOptionHandler<*>?): Boolean {
        if (request == null || handler == null) {
            return false
        }
        val key = HciConfigFactory.requestOptionHandlers?.entries?.firstOrNull { it.value === handler }?.key ?: return false
        val value = request.getOption(key, !handler.isOmitDefault)
        return value != null && "" != value && (handler.triggerValue == null || handler.triggerValue == value)
    }
}
