/*
 * Builds a height profile URL for a footway section by URL-encoding its GIS context and putting it
 * in place of {{GIS-Context}} in the PROFILE_HEIGHT_URL setting.
 */
package talnolor

import java.net.URLEncoder

import androidx.lifecycle.ViewModel

class SectionInfo(val section: ConnectionSection) : ViewModel() {

    //
    // Profile height
    //

    // surface profile
    fun buildProfileHeightUrl() : String? {
        var result: String? = null
        // A section of another type, a null context or an empty one all give null here, so no URL
        // is built.
        val gisContext = (section as? FootwaySection)?.gisContext?.ifEmpty { null }
        if (gisContext != null) {
            // Any exception while reading the setting or encoding leaves the result null.
            try {
                val res = AppSettings.instance.getString("PROFILE_HEIGHT_URL", "")
                val replacement = URLEncoder.encode(gisContext, "UTF-8")
                result = res.replace("{{GIS-Context}}", replacement)
            } catch (e: Exception) {
            }
        }
        return result
    }

}
