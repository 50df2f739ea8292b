package talnolor

import android.content.Context
import android.util.Log
import com.google.gson.JsonObject
import de.talnolor.data.StyledProductIcon
import de.talnolor.ticketing.PaymentService
import java.io.IOException
import java.io.OutputStreamWriter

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

    /** The location written in [json], in the JSON form Location.fromJsonString reads. */
    @JvmStatic
    fun convert(json: String): de.talnolor.data.Location = de.talnolor.data.Location.fromJsonString(json)

    /** The key/value store kept in the shared preferences of the given name. */
    @JvmStatic
    fun openPrefsStorage(name: String): KeyValueStore =
        KeyValueStore(contextHolder!!.context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** The encrypted key/value store of the given name. */
    @JvmStatic
    fun openEncryptedStorage(name: String): KeyValueStore =
        EncryptedPrefs(contextHolder!!.context, name)

    /** Adds the string property unless [value] is null. */
    @JvmStatic
    fun addStringIfNotNull(json: JsonObject, key: String, value: String?) {
        if (value != null) {
            json.addProperty(key, value)
        }
    }

    /** Sets the string property; a null value is written as JSON null. */
    @JvmStatic
    fun putString(json: JsonObject, key: String, value: String?) {
        json.addProperty(key, value)
    }

    /** Sets the boolean property. */
    @JvmStatic
    fun putBoolean(json: JsonObject, key: String, value: Boolean) {
        json.addProperty(key, value)
    }

    /** Same as [addStringIfNotNull]. */
    @JvmStatic
    fun putIfNotNull(json: JsonObject, key: String, value: String?) {
        addStringIfNotNull(json, key, value)
    }

    /** Same as [getStringOrNull]. */
    @JvmStatic
    fun getString(json: JsonObject, key: String): String? = getStringOrNull(json, key)

    /** Same as [getStringOrNull]. */
    @JvmStatic
    fun getStringValue(json: JsonObject, key: String): String? = getStringOrNull(json, key)

    /** Same as [getIntOrDefault]. */
    @JvmStatic
    fun getInt(json: JsonObject, key: String, defaultValue: Int): Int = getIntOrDefault(json, key, defaultValue)

    /** Same as [getIntOrDefault]. */
    @JvmStatic
    fun getIntValue(json: JsonObject, key: String, defaultValue: Int): Int = getIntOrDefault(json, key, defaultValue)

    /** The boolean value of the property; false when it is missing or JSON null. */
    @JvmStatic
    fun getBoolean(json: JsonObject, key: String): Boolean = getBooleanOrNull(json, key) ?: false

    /** The line appearance stored under the key (in the form of [JsonSerializers.LineStyleAdapter]), or null. */
    @JvmStatic
    fun getObjectValue(json: JsonObject, key: String): LineAppearance? {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null
        else JsonSerializers.gson.fromJson(element, LineAppearance::class.java)
    }

    /** Same as [getStyledIconOrNull]. */
    @JvmStatic
    fun getProductIcon(json: JsonObject, key: String): StyledProductIcon? = getStyledIconOrNull(json, key)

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

    /**
     * Writes [value] as JSON into the app's private file [fileName], replacing its content; null is written as
     * JSON null. A failed write leaves the file as far as it got and is only logged.
     */
    @JvmStatic
    fun writeToFile(context: Context, value: Any?, fileName: String) {
        try {
            OutputStreamWriter(context.applicationContext.openFileOutput(fileName, Context.MODE_PRIVATE)).use { writer ->
                JsonSerializers.gson.toJson(value, writer)
            }
        } catch (e: IOException) {
            Log.w("LocationConverter", "Could not write $fileName", e)
        }
    }

    /** The icon stored under the key (in the form of [JsonSerializers.ProductIconAdapter]), or null. */
    @JvmStatic
    fun getStyledIconOrNull(json: JsonObject, key: String): StyledProductIcon? {
        val element = json.get(key)
        return if (element == null || element.isJsonNull) null
        else JsonSerializers.gson.fromJson(element, StyledProductIcon::class.java)
    }
}
