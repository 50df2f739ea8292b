package talnolor

import kotlinx.serialization.Serializable

/**
 * An information text of a location (a remark of type I from the server): its code and text.
 */
@Serializable
data class InfoText(val code: String?, val text: String?)
