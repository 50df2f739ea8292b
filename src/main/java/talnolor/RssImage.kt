/*
 * Holds an RSS image as a URL, an external URL and optional raw bytes. It is serializable, with
 * the decoded drawable excluded. The drawable is decoded from the bytes on first read and cached,
 * and `mergeFrom` fills only fields that are still null.
 */
package talnolor

import android.graphics.drawable.Drawable
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.Serializable
import de.talnolor.utils.isDebug

data class RssImage(var url: String? = null, var externalUrl: String? = null, var data: ByteArray? = null): Serializable {
    /**
     * Transient, so after deserialization it is null and gets rebuilt from `data` on the next
     * read.
     */
    @Transient
    var drawable: Drawable? = null
        get() {
            // A failed or null decode leaves the field null, so each later read tries decoding
            // again.
            if (field == null && data != null) {
                try {
                    field = Drawable.createFromStream(ByteArrayInputStream(data, 0, data!!.size), "")
                } catch (e: Exception) {
                    if (isDebug) {
                        Log.e("RssImage", "Error creating Drawable!", e)
                    }
                }

            }
            return field
        }
        private set

    fun hasContent(): Boolean {
        return url != null || externalUrl != null || data != null
    }

    fun mergeFrom(other: RssImage) {
        if (url == null) url = other.url
        if (externalUrl == null) externalUrl = other.externalUrl
        if (data == null) data = other.data
    }

    // The image bytes are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RssImage) return false
        return url == other.url && externalUrl == other.externalUrl && data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (externalUrl?.hashCode() ?: 0)
        // Uses `contentHashCode` so equal byte arrays hash alike, matching `equals`.
        result = 31 * result + (data?.contentHashCode() ?: 0)
        return result
    }
}
