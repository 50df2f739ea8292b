/*
 * Describes one map that is either downloaded as a zip or linked directly, and manages its files
 * on external storage. A map counts as downloadable when zipUri yields a path and a file name and
 * uri is empty. That test decides the base file name, where the zip and png are looked up, whether
 * the map is available and what deleteFiles removes. A downloadable map is available only when its
 * zip exists with the size expected for the chosen resolution. The companion loads tile images
 * from the app's external tiles folder, and validFrom is turned into a date.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import kotlinx.serialization.Serializable

import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * All fields have defaults, so a map can be created empty: id falls back to hash, both zip sizes
 * start at -1, and externalDirPath is serialized through FileSerializer.
 */
@Serializable
data class NetworkMap(var hash: String = "", var id: String = hash, @Serializable(with = FileSerializer::class) var externalDirPath: File? = null, var useRetina: Boolean = true, var thumbnailUrl: String? = null, var tags: MutableList<String> = ArrayList(), var description: String? = null, var group: String? = null, var creator: String? = null, var zipSize: Int = -1, var zipHdSize: Int = -1, var zipUri: String? = null, var uri: String? = null, var validFrom: String? = null) {

    companion object {
        @JvmStatic
        fun getTileDrawable(context: Context, name: String?): BitmapDrawable? {
            // A null or empty name returns null before any file lookup.
            if (TextUtils.isEmpty(name)) {
                return null
            }
            val file = File(context.getExternalFilesDir("tiles"), name + ".png")
            // Looks for name.png in the external "tiles" folder and returns null when no such file
            // exists.
            return if (file.exists()) BitmapDrawable(context.getResources(), file.getAbsolutePath()) else null
        }
    }

    fun deleteFiles() {
        // Only downloadable maps have their files removed; both the zip and the png are named from
        // the base file name in externalDirPath.
        if (this.isDownloadable()) {
            try {
                val file = File(this.getZipFilePath())
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Throwable) {
            }
            try {
                val pngFile = File(this.externalDirPath, this.getFileBaseName() + ".png")
                if (pngFile.exists()) {
                    pngFile.delete()
                }
            } catch (e: Throwable) {
            }
        }
    }

    // Uses the hash, or else the zip file name with its last extension stripped
    fun getFileBaseName(): String? {
        return if (this.isDownloadable()) {
            if (!this.hash.isEmpty()) {
                this.hash
            } else if (this.getZipUriFileName() != null) {
                val sb = StringBuilder()
                val split: Array<String> = this.getZipUriFileName()!!.split("\\.").toTypedArray()
                var index = 0
                val lastIndex: Int = split.size - 1
                while (true) {
                    if (index >= lastIndex) {
                        break
                    }
                    sb.append("").append(split[index])
                    index++
                }
                sb.substring(1)
            } else {
                null
            }
        } else {
            this.getUriFileName()
        }
    }

    /**
     * Names the zip after the base file name inside externalDirPath; deleteFiles and isAvailable
     * both find it through this path.
     */
    fun getZipFilePath(): String {
        val zipFile = File(this.externalDirPath, this.getFileBaseName() + ".zip")
        return zipFile.getAbsolutePath()
    }

    fun getExpectedZipSize(): Int {
        val expectedSize: Int
        // The HD size applies when useRetina is set, and the plain size otherwise.
        if (this.useRetina) {
            expectedSize = this.zipHdSize
        } else {
            expectedSize = this.zipSize
        }
        return expectedSize
    }

    fun isAvailable(): Boolean {
        val file = File(this.getZipFilePath())
        // A map that is not downloadable always counts as available. With the default size of -1,
        // a downloadable map never matches, because a file length is never negative.
        return !this.isDownloadable() || (file.exists() && file.length() == this.getExpectedZipSize().toLong())
    }

    // Downloadable when the zip uri has a base path and file name and no direct uri is set
    fun isDownloadable(): Boolean {
        var basePath: String? = null
        val zipUri: String? = this.zipUri

        // A null zipUri passes this check, but parsing it throws and is caught, leaving basePath null
        // and the map not downloadable.
        if ("" != zipUri) {
            try {
                val parsedUri = Uri.parse(zipUri)
                val lastPathSegment = parsedUri.lastPathSegment
                // For a zipUri of a/b/map.zip the last segment is map.zip, so basePath becomes
                // a/b.
                basePath = parsedUri.toString().replace("/$lastPathSegment", "")
            } catch (e: Exception) {

            }
        }
        // A set uri also makes the map not downloadable, even when the zip uri is complete.
        return if (basePath != null && getZipUriFileName() != null && this.uri.isNullOrEmpty()) {
            true
        } else false

    }

    fun getUriFileName(): String? {
        return if (!this.uri.isNullOrEmpty()) {
            try {
                val parse = Uri.parse(this.uri)
                // Gives null when the uri has no path segments, and also when parsing throws.
                parse.lastPathSegment
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    // validFrom holds the date as a yyyyMMdd number
    fun getValidFromDate(): TalnolorDateTime? {
        return if (!this.validFrom.isNullOrEmpty()) {
            try {
                val validFrom = this.validFrom
                val dateNumber = if (validFrom != null) validFrom.toInt() else -1
                // The year is the number divided by 10000, the month is the remainder mod 10000
                // divided by 100, and the day is the remainder mod 100. Month and day are
                // zero-padded. Text that is not a number throws, and the catch returns null.
                val date = String.format(Locale.US, "%d-%02d-%02d", dateNumber / 10000, dateNumber % 10000 / 100, dateNumber % 100)
                return TalnolorDateTime.Parser.parse(date)
            } catch (e: Exception) {
                return null
            }

        } else null
    }

    fun getZipUriFileName(): String? {
        val zipUri: String? = this.zipUri
        // An empty zipUri returns null at once. A null one reaches parse, throws, and also ends as
        // null.
        if ("" != zipUri) {
            try {
                val parse = Uri.parse(zipUri)
                return parse.lastPathSegment
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }
}
