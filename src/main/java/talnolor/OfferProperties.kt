/*
 * Open serializable base type, serialized under a fixed qualified name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OfferProperties")
open class OfferProperties
