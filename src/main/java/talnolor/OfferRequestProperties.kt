package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What an offer was requested for; each provider has its own subclass.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OfferRequestProperties")
open class OfferRequestProperties
