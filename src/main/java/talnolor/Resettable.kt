package talnolor

/**
 * Something that shows a state read from a source and can read it again.
 */
interface Resettable {
    fun refresh()
}
