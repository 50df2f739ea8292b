/*
 * Holds an operator's name and an optional url, serialized under a fixed name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.Operator")
class Operator(val name: String?, val url: String? = null)
