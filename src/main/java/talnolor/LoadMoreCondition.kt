/*
 * Allows loading more while host.count() is below limit and host is not done.
 */
package talnolor

class LoadMoreCondition(
    private val host: DispatcherLifecycleObserver,
    private val limit: Int
): ()->Boolean {
    override fun invoke(): Boolean =
        host.count() < limit && !host.isDone()
}
