package talnolor

/**
 * Maps a null usage to null.
 */
internal class TextValueMapper : Transformer<Usage?, String?> {
   override fun apply(usage: Usage?) = usage?.value()
}
