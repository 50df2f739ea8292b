package talnolor

import androidx.arch.core.util.Function as Transformer

/**
 * Gives null, not false, when the usage or its order id (its value) is null.
 */
internal class TextNotBlankBMapper : Transformer<Usage?, Boolean?> {
   override fun apply(usage: Usage?) = usage?.orderId?.let { !it.isBlank() }
}
