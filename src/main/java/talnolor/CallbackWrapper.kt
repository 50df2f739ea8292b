package talnolor

/**
 * A callback handed to a list adapter that wraps the object the clicks go to ([target]), e.g. the
 * selection of a paged list (see [IndexClickListener] type 1).
 */
interface CallbackWrapper {
    val target: Any?
}
