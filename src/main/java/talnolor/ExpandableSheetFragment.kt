package talnolor

/**
 * A screen shown as a sheet that is either expanded or collapsed; its collapse button uses
 * DispatchingClickListener(12, screen).
 */
open class ExpandableSheetFragment : BaseFragment() {
    var expanded = false
        private set

    open fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
