package talnolor

import androidx.arch.core.util.Function as Transformer

/**
 * Gives null, not false, when the usage or its value is null.
 */
internal class TextNotBlankBMapper : Transformer<Usage?, Boolean?> {
   override fun apply(usage: Usage?) = usage?.value()?.let { !it.isBlank() }
}
