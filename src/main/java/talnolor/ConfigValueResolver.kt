package talnolor

/**
 * Resolves config values that name other config keys as __KEY__ tokens.
 */
object ConfigValueResolver {
    private val TOKEN = Regex("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__")

    /**
     * Replaces every __KEY__ token in [value] by the value of KEY in [properties]; tokens without a value
     * stay as they are. For example "__BASE_URL__/tickets" becomes "https://h/tickets" when BASE_URL is
     * "https://h".
     */
    @JvmStatic
    fun resolve(properties: ConfigProperties, value: String): String {
        var result = value
        for (match in TOKEN.findAll(value)) {
            val configValue = properties.properties.getProperty(match.groupValues[1]) ?: continue
            result = result.replace(match.value, configValue)
        }
        return result
    }
}
