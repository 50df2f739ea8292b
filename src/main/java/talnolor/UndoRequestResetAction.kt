/*
 * Undo action that puts a saved request back into the fragment's holder. It commits the options
 * only when the search trigger is ANY_INPUT.
 */
package talnolor

import de.talnolor.app.MainConfig

class UndoRequestResetAction(
    private val owner: ConnectionRequestFragment,
    private val request: ConnectionRequest,
) : () -> Unit {
    override fun invoke() {
        owner.requestHolder.set(request)
        if (owner.searchTrigger === MainConfig.StartInputMode.ANY_INPUT) {
            owner.options.commit()
        }
    }
}
