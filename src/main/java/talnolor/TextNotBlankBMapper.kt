package talnolor

/**
 * Gives null, not false, when the usage or its value is null.
 */
internal class TextNotBlankBMapper : Transformer<Usage?, Boolean?> {
   override fun apply(usage: Usage?) = usage?.value()?.let { !it.isBlank() }
}
