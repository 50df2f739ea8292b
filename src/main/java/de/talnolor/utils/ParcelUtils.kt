/*
 * Puts values into a Bundle wrapped in a JsonParcel or RequestParamParcel and reads them back.
 * Each put pairs the value with its Gson or kotlinx serializer. Each get handles three payload
 * forms: FromGsonable and FromSerializableX hand back the held object directly, while FromBundle
 * carries a JSON string that is decoded on read. A missing key, or a null parcel, yields null.
 */
package de.talnolor.utils

import android.os.Bundle
import de.talnolor.data.Location
import kotlinx.serialization.json.Json as JsonFormat
import com.google.gson.Gson as JsonWriter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import talnolor.RequestParams

/**
 * FromBundle is decoded with Gson into T::class.java, so generic type arguments are lost. The
 * reified cast throws ClassCastException if the key holds another class.
 */
inline fun <reified T> Bundle.getGsonParcelable(key: String, deserializer: JsonWriter): T? = (getParcelable<JsonParcel?>(key)?.content?.let {
    when(it) {
        is JsonParcel.Payload.FromGsonable -> it.data
        is JsonParcel.Payload.FromSerializableX<*> -> it.data
        is JsonParcel.Payload.FromBundle -> deserializer.fromJson(it.json, T::class.java)
    }
}) as T?

inline fun <reified T> Bundle.getJsonXParcelable(key: String, serializer: KSerializer<T>): T? = (getParcelable<JsonParcel?>(key)?.content?.let {
    // FromBundle with null json yields null. Json.Default throws SerializationException on
    // malformed input or keys the serializer does not know.
    when(it) {
        is JsonParcel.Payload.FromGsonable -> it.data
        is JsonParcel.Payload.FromSerializableX<*> -> it.data
        is JsonParcel.Payload.FromBundle -> it.json?.let { json ->
            JsonFormat.Default.decodeFromString(serializer, json)
        }
    }
}) as T?

fun Bundle.getLocation(key: String): Location? = (getParcelable<JsonParcel?>(key)?.content?.let {
    // Same decoding as getJsonXParcelable, with the Location serializer fixed. The cast fails if
    // the key holds something other than a Location.
    when(it) {
        is JsonParcel.Payload.FromGsonable -> it.data
        is JsonParcel.Payload.FromSerializableX<*> -> it.data
        is JsonParcel.Payload.FromBundle -> it.json?.let { json ->
            JsonFormat.Default.decodeFromString(Location.serializer(), json)
        }
    }
}) as Location?

@Suppress("UNCHECKED_CAST")
fun <T : RequestParams> Bundle.getRequestParams(key: String): T? =
    getParcelable<RequestParamParcel?>(key)?.params as T?

fun Bundle.getLocationList(key: String): List<Location>? = (getParcelable<JsonParcel?>(key)?.content?.let {
    // The cast checks only that the value is a List, so its elements' types are not verified here.
    when(it) {
        is JsonParcel.Payload.FromGsonable -> it.data
        is JsonParcel.Payload.FromSerializableX<*> -> it.data
        is JsonParcel.Payload.FromBundle -> it.json?.let { json ->
            JsonFormat.Default.decodeFromString(ListSerializer(Location.serializer()), json)
        }
    }
}) as List<Location>?

fun <T> Bundle.putGsonParcelable(key: String, value: T?, serializer: JsonWriter) = apply {
    // Returns this bundle for chaining.
    putParcelable(key, JsonParcel(JsonParcel.Payload.FromGsonable(value, serializer)))
}

/**
 * Read back with getJsonXParcelable using a matching serializer.
 */
fun <T> Bundle.putJsonXParcelable(key: String, value: T?, serializer: KSerializer<T>) = apply {
    putParcelable(key, JsonParcel(JsonParcel.Payload.FromSerializableX(value, serializer)))
}

/**
 * Unlike the generic puts, this returns Unit, so calls cannot be chained.
 */
fun Bundle.putLocation(key: String, location: Location) {
    putParcelable(key, JsonParcel(JsonParcel.Payload.FromSerializableX(location, Location.serializer())))
}

fun Bundle.putLocationList(key: String, locationList: List<Location>) {
    putParcelable(key, JsonParcel(JsonParcel.Payload.FromSerializableX(locationList, ListSerializer(Location.serializer()))))
}

/**
 * A null params stores null under key, so getRequestParams returns null. Its cast to T is
 * unchecked, so a wrong type shows up only where the caller uses it.
 */
fun <T : RequestParams> Bundle.putRequestParams(key: String, params: T?) = apply {
    putParcelable(key, params?.let { RequestParamParcel(it) })
}
