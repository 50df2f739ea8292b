/*
 * Presents a ToggleSourceHolder's two sources as an expand and collapse state by swapping current
 * between them. Enablement and visibility ignore the request and depend only on the sources' state
 * codes.
 */
package talnolor

class ToggleStateBridge(private val owner: ToggleSourceHolder) : ConnectionFlow<ConnectionRequest> {
    override fun isExpanded(): Boolean {
        return owner.current == owner.expandedSource
    }
    override fun setExpanded(expanded: Boolean) {
        owner.current = if (expanded) owner.expandedSource else owner.collapsedSource
    }
    override fun isEnabled(request: ConnectionRequest): Boolean {
        return owner.expandedSource.getState().code == SourceState.Code.NONE
    }
    override fun isVisible(request: ConnectionRequest): Boolean {
        return (owner.collapsedSource.getState().code != SourceState.Code.NONE) && owner.expandedSource.getState().code == SourceState.Code.NONE
    }
}
