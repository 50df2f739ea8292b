package talnolor

import android.content.Context
import com.google.gson.JsonParseException
import java.io.IOException
import java.io.InputStreamReader

/**
 * Reads back the JSON files the app keeps in its private files folder (written by
 * [LocationConverter.writeToFile]).
 */
object JsonFileReader {

    /** The object stored in [fileName], or null when the file is missing or cannot be read as [type]. */
    @JvmStatic
    fun <T> readObjectFile(context: Context, type: Class<T>, fileName: String): T? =
        try {
            InputStreamReader(context.applicationContext.openFileInput(fileName)).use { reader ->
                JsonSerializers.gson.fromJson(reader, type)
            }
        } catch (e: IOException) {
            null
        } catch (e: JsonParseException) {
            null
        }
}
