/*
 * Runs as a callback: first each state callback's onStateChanged, then it collects the content of
 * every Attached slot, root entry first and then every entry of every stack, and hands that one
 * combined list to each listener.
 */
package talnolor

class ConnectionListBuilder(
    private val connectionModel: FragmentPagerState
) : Function0<Unit> {

    override fun invoke() {
        for (callback in connectionModel.callbacks) {
            callback.onStateChanged()
        }
        // Attached contents of every entry in every stack
        val stackContents = connectionModel.stacks.values.flatMap { stack ->
            stack.entries.flatMap { entry ->
                entry.slots.values.mapNotNull { (it as? PagerSlot.State.Attached)?.content }
            }
        }
        val rootContents = connectionModel.rootEntry.slots.values.mapNotNull {
            (it as? PagerSlot.State.Attached)?.content
        }
        val allContents = rootContents + stackContents
        for (listener in connectionModel.listeners) {
            listener.onContentChanged(allContents)
        }
    }
}
