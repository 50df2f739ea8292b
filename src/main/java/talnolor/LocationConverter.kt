package talnolor

import android.content.Context
import com.google.gson.JsonObject
import de.talnolor.data.StyledProductIcon
import de.talnolor.ticketing.PaymentService

/**
 * Process-wide helpers: the application's [ContextHolder], the payment services found at start,
 * the preference-backed key/value stores and null-tolerant accessors for JSON objects.
 */
object LocationConverter {

    /** Set once by the application at start. */
    @JvmField
    var contextHolder: ContextHolder? = null

    /** The payment services the application created at start. */
    @JvmField
    var paymentServices: List<PaymentService> = emptyList()

    /** The key/value store kept in the shared preferences of the given name. */
    @JvmStatic
    fun openPrefsStorage(name: String): KeyValueStore =
        KeyValueStore(contextHolder!!.context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** Adds the string property unless [value] is null. */
    @JvmStatic
    fun addStringIfNotNull(json: JsonObject, key: String, value: String?) {
        if (value != null) {
            json.addProperty(key, value)
        }
    }

    /** The string value of the property, or null when it is missing or JSON null. */
    @JvmStatic
    fun getStringOrNull(json: JsonObject, key: String): String? {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null else element.asString
    }

    /** The int value of the property, or [defaultValue] when it is missing or JSON null. */
    @JvmStatic
    fun getIntOrDefault(json: JsonObject, key: String, defaultValue: Int): Int {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) defaultValue else element.asInt
    }

    /** The boolean value of the property, or null when it is missing or JSON null. */
    @JvmStatic
    fun getBooleanOrNull(json: JsonObject, key: String): Boolean? {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null else element.asBoolean
    }

    /** The icon stored under the key (in the form of [JsonSerializers.ProductIconAdapter]), or null. */
    @JvmStatic
    fun getStyledIconOrNull(json: JsonObject, key: String): StyledProductIcon? {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null
        else JsonSerializers.gson.fromJson(element, StyledProductIcon::class.java)
    }
}
