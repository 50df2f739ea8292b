package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.ConnectionRequestParamsAsStringSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stored under this fixed serial name, so renaming or moving the class keeps the encoded form
 * readable.
 */
@Serializable
@SerialName("de.talnolor.tariff.ExternalLink")
data class ExternalLink constructor(
        /**
         * label for the button
         */
        val text: String? = "",

        /**
         * optional icon resource name for the button
         */
        val iconName: String? = null,
        /**
         * the content type of the link
         */
        val type: TariffType? = TariffType.WITHOUT_CONTENT,

        /** optional provider name */
        var provider: String? = null,
        /**
         * content of the link, depending on its [type]
         */
        val content: String? = null,
        /**
         * additional info from simple tariff
         */
        var tariffDefinition: TariffDefinition? = null,

        /** additional affected connection */
        @Polymorphic
        var connection: Connection? = null,

        /**
         * additional connection request params, serialized as a string
         */
        @Serializable(with = ConnectionRequestParamsAsStringSerializer::class)
        var requestParams: ConnectionRequest? = null,

        /** additional location */
        var location: Location? = null,

        var tariffInfoBox: TariffInfoBox? = null,

        /**
         * optional alternative link for the button
         */
        var urlAppAlternativeExternalLink: ExternalLink? = null
) {

    /**
     * Positional call: provider and the fields after content are null; tariffInfoBox and the
     * alternative link take their defaults.
     */
    /** The state of the action (see [ActionStates]); not part of the stored form, null when unknown. */
    @kotlinx.serialization.Transient
    var state: String? = null

    constructor(text: String?, iconName: String?, type: TariffType?, content: String?) : this(text, iconName, type, null, content, null, null, null, null )

    /**
     * Delegates with five positional arguments, so every field after content keeps its default.
     */
    constructor(text: String?, iconName: String?, type: TariffType?, content: String?, provider: String?, fareInfo: String?) : this(text, iconName, type, provider, content) {
        // Always replaces tariffDefinition, even when fareInfo is null.
        tariffDefinition= TariffDefinition(reconstructionKey = fareInfo)
    }
}
