package talnolor

/**
 * The current state of the tariff filters: the option chosen per filter category. A tariff shows
 * only if, for every chosen category, it lists no values or lists the chosen one.
 */
class TariffFilterState(
    val selectedOptions: MutableMap<String, String> = LinkedHashMap(),
    /** Where the options of persistent filters are kept across screens; null keeps nothing. */
    val optionStore: ValueStore? = null
)
