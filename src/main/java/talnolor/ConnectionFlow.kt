package talnolor

/**
 * An expandable option for requests of type [T]: whether it is expanded, and whether it can be
 * used with (enabled) and is shown for (visible) a given request.
 */
interface ConnectionFlow<T> {
    fun isExpanded(): Boolean

    fun setExpanded(expanded: Boolean)

    fun isEnabled(request: T): Boolean

    fun isVisible(request: T): Boolean
}
