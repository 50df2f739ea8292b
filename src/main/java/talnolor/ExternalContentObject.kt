package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content from an external source.
 *
 * @param content the main content
 * @param contentAlt alternative contents to the main content
 * @param text text associated with the external content
 * @param textS short text associated with the external content
 * @param iconName name of the icon associated with the external content
 * @param provider the content provider
 * @param providerName name of the content provider
 */
@Serializable
@SerialName("de.talnolor.data.ExternalContentObject")
data class ExternalContentObject(
        val content: ContentObject? = null,
        val contentAlt: List<ContentObject?> = ArrayList(),
        val text: String? = null,
        val textS: String? = null,
        val iconName: String? = null,
        val provider: String? = null,
        val providerName: String? = null
)
