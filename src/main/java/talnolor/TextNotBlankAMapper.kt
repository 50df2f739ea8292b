package talnolor

import androidx.arch.core.util.Function as Transformer

/**
 * Gives null, not false, when the usage or its booking id (its label) is null.
 */
internal class TextNotBlankAMapper : Transformer<Usage?, Boolean?> {
   override fun apply(usage: Usage?) = usage?.bookingId?.let { !it.isBlank() }
}
