/*
 * Forwards each observed value to the handler: kind 0 passes it unchanged, and any other kind
 * casts it to a list.
 */
package talnolor

class ChangeObserver2(handler: HostChangeHandler, i: Int) : ValueObserver {
    private val kind: Int
    private val target: ChangeHandler

    init {
        kind = i
        target = handler
    }

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> target.handleChange(it)
            else -> target.handleListChange(it as List<*>)
        }
    }
}
