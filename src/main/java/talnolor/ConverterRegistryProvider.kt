/*
 * Builds a Gson instance with custom adapters registered by exact Type for each domain type. It
 * also registers generic property and property-list wrappers over strings, operation days and
 * journey attributes. Every invocation starts from a fresh builder and returns the built converter
 * typed as Any.
 */
package talnolor

import com.google.gson.GsonBuilder as ConverterRegistry
import de.talnolor.data.JourneyHandle
import de.talnolor.data.StyledProductIcon
import java.lang.reflect.Type

/**
 * Builds a [ConverterRegistry] with the adapters for the data types.
 */
object ConverterRegistryProvider : () -> Any {
    override fun invoke(): Any {
        val registry = ConverterRegistry()
        registry.register(JsonSerializers.CalendarDateAdapter(), TalnolorDateTime::class.java)
        registry.register(JsonSerializers.CalendarPeriodAdapter(), OperationDay::class.java)
        registry.register(JsonSerializers.RestrictionAdapter(), Restriction::class.java)
        registry.register(JsonSerializers.JourneyHandleAdapter(), JourneyHandle::class.java)
        registry.register(JsonSerializers.LocationAdapter(), de.talnolor.data.Location::class.java)
        registry.register(JsonSerializers.MessageAdapter(), Message::class.java)
        registry.register(JsonSerializers.AttributeAdapter(), JourneyAttribute::class.java)
        registry.register(JsonSerializers.JourneyAdapter(), de.talnolor.data.Journey::class.java)
        registry.register(JsonSerializers.FrequencyAdapter(), JourneySearchResult::class.java)
        registry.register(JsonSerializers.ProductStatisticsAdapter(), ProductStatistics::class.java)
        registry.register(JsonSerializers.ProductIconAdapter(), StyledProductIcon::class.java)
        registry.register(JsonSerializers.LineStyleAdapter(), LineAppearance::class.java)
        registry.register(JsonSerializers.OperatorAdapter(), Operator::class.java)

        // Register property and property list adapters
        val stringType = StringTypeToken().type
        // A property adapter receives the element's class, while its list adapter receives the
        // property's Type token, so each element type gets a matching pair of registrations.
        registry.register(JsonSerializers.JourneyPropertyAdapter(String::class.java), stringType)
        val stringListType = StringListTypeToken().type
        registry.register(JsonSerializers.JourneyPropertyListAdapter(stringType), stringListType)

        val calendarPeriodType = CalendarPeriodTypeToken().type
        registry.register(JsonSerializers.JourneyPropertyAdapter(OperationDay::class.java), calendarPeriodType)
        val calendarPeriodListType = CalendarPeriodListTypeToken().type
        registry.register(JsonSerializers.JourneyPropertyListAdapter(calendarPeriodType), calendarPeriodListType)

        val attributeType = AttributeTypeToken().type
        registry.register(JsonSerializers.JourneyPropertyAdapter(JourneyAttribute::class.java), attributeType)
        val attributeListType = JourneyPropertyListTypeToken().type
        registry.register(JsonSerializers.JourneyPropertyListAdapter(attributeType), attributeListType)
        // create() freezes the registrations into an immutable Gson. The result is typed as Any to
        // satisfy the () -> Any contract, so callers must cast it.
        return registry.create()
    }

    /**
     * Swaps the argument order for registerTypeAdapter, which accepts only Gson serializers,
     * deserializers, instance creators or TypeAdapters and throws IllegalArgumentException for any
     * other adapter object.
     */
    private fun ConverterRegistry.register(adapter: Any, type: Type) {
        registerTypeAdapter(type, adapter)
    }
}
