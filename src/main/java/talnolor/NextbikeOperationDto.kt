/*
 * Serializable request holding an operation name and optional parameters under a fixed serial
 * name. The one-argument constructor sets the operation to END_USAGE.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import talnolor.OperationParameters as NextbikeParameters

@Serializable
@SerialName("de.talnolor.spf.service.NextbikeOperationDto")
data class NextbikeOperationDto(
  private val operation: String,
  val parameters: NextbikeParameters? = null
) : OperationRequest() {

  constructor(
    parameters: NextbikeParameters?
  ) : this ("END_USAGE", parameters)

  /**
   * Exposes the private constructor value through the base type's override.
   */
  override fun getOperation(): String {
    return operation
  }

}
