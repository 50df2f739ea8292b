/*
 * Maps a String to whatever wrapAsString produces, as a function object.
 */
package talnolor

object StringMapper : Function1<String, Any> {
    override fun invoke(s: String): Any = s.wrapAsString()
}
