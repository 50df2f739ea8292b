package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Booking state properties of a taxi usage: the dispatcher's status code ([primaryRef]) and its
 * additional text ([secondaryRef]), shown in the booking status view.
 */
@Serializable
@SerialName("de.talnolor.spf.service.ReferenceValue")
data class ReferenceValue(
    val primaryRef: String? = null,
    val secondaryRef: String? = null,
) : BookingStateResponseProperties()
