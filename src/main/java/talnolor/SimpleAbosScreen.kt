package talnolor

/**
 * A screen that shows the simple connection subscriptions (see [LiveDataDispatcher] type 2).
 */
interface SimpleAbosScreen {
    /** The subscriptions last handed in. */
    var simpleConAbos: List<*>

    /** What the screen shows; its list of subscriptions is replaced with each new list. */
    val screenState: State

    interface State {
        val abos: MutableList<Any?>
    }
}
