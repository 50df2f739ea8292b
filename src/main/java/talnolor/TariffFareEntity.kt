/*
 * A serializable pair of string lists, each empty when it is absent from the input.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
data class TariffFareEntity(
    val id: List<String> = mutableListOf(),

    val outputName: List<String> = mutableListOf(),
)
