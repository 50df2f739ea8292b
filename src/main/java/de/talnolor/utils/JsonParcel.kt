/*
 * Carries a value through a Parcel as a single JSON string, encoded with either
 * kotlinx.serialization or Gson depending on the Payload it was built from. A parcel that is read
 * back always yields a FromBundle holding that raw string. unwrap then decodes the string on
 * demand with the caller's KSerializer or Gson. Before the value has been parceled, unwrap only
 * casts the held value and ignores the decoder passed in.
 */
package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.json.Json as JsonFormat
import com.google.gson.Gson as JsonWriter
import kotlinx.serialization.KSerializer

class JsonParcel : Parcelable {

    inline fun <reified T> unwrap(deserializer: KSerializer<T>): T? {
        return when (val current = content) {
            is Payload.FromGsonable -> current.data as T?
            is Payload.FromSerializableX<*> -> current.data as T?
            is Payload.FromBundle -> current.json?.let { JsonFormat.Default.decodeFromString(deserializer, it) }
        }
    }

    inline fun <reified T> unwrap(gson: JsonWriter): T? {
        return when (val current = content) {
            is Payload.FromGsonable -> current.data as T?
            is Payload.FromSerializableX<*> -> current.data as T?
            is Payload.FromBundle -> gson.fromJson(current.json, T::class.java)
        }
    }

    sealed class Payload {
        class FromSerializableX<T>(val data: T?, val serializer: KSerializer<T>) : Payload() {
            fun toJson() = data?.let { JsonFormat.Default.encodeToString(serializer, it) }
        }

        class FromGsonable(val data: Any?, val serializer: JsonWriter) : Payload()
        class FromBundle(val json: String?) : Payload()
    }

    val content: Payload

    constructor(content: Payload) {
        this.content = content
    }

    /**
     * A null value in FromSerializableX, or a FromBundle with null JSON, writes a null string.
     * That string reads back as FromBundle(null), which the KSerializer variant of unwrap turns
     * into null.
     */
    override fun writeToParcel(dest: Parcel, i: Int) {
        when (val current = content) {
            is Payload.FromSerializableX<*> -> dest.writeString(current.toJson())
            is Payload.FromGsonable -> dest.writeString(current.serializer.toJson(current.data))
            is Payload.FromBundle -> dest.writeString(current.json)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JsonParcel> {

            override fun createFromParcel(source: Parcel): JsonParcel = JsonParcel(Payload.FromBundle(source.readString()))

            override fun newArray(size: Int): Array<JsonParcel?> = arrayOfNulls(size)
        }
    }
}
