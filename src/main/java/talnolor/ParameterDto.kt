package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * DTO describing a parameter.
 */
@Serializable
@SerialName("de.talnolor.spf.service.ParameterDto")
public data class ParameterDto(
    /**
     * Name of the parameter.
     */
    val name: String? = null,
    /**
     * Description of the parameter.
     */
    val description: String? = null,
    /**
     * Type of the parameter.
     */
    val type: String? = null,
    /**
     * Flag indicates whether this is a mandatory parameter.
     */
    val required: Boolean? = null,
    /**
     * List of possible parameter values (for enumerations)
     */
    val enumValues: List<JsonObject>? = null,
)
