package talnolor

/**
 * Something that shows a text and can be switched on and off, like an input field or a label.
 */
interface Sink {
    fun clear()

    fun setText(`val`: CharSequence?)

    fun setEnabled(z: Boolean)

    fun isEnabled(): Boolean
}
