package talnolor

/**
 * The paging state of a search result: the request it was searched for, and whether the result is being continued
 * (more connections loaded for it) rather than replaced.
 */
class LoadMoreState<T : RequestParams> {

    /** The request of the result, set when it is searched. */
    @Volatile
    var request: T? = null

    @Volatile
    private var active = false

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
    }

    /** Whether [request] asks for the same as the request of the result. */
    fun matches(request: T): Boolean {
        val own = this.request ?: return false
        return own.serialize(0) == request.serialize(0)
    }
}
