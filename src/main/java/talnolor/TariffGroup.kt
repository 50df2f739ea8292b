/*
 * Serializable tariff group whose children are its tariff definitions. A message position out of
 * range yields null instead of throwing.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.tariff.TariffGroup")
data class TariffGroup(
    val name: String?,
    val desc: String?,
    val tariffDefinitions: MutableList<TariffDefinition>,
    val icon: String?,
    val messages: MutableList<Message?> = mutableListOf(),
) : MessageHolder {
    override fun getChildren(): MutableList<TariffDefinition> = tariffDefinitions

    override fun getMessage(position: Int): Message? = messages.getOrNull(position)

    override fun getMessageCount(): Int = messages.size
}
