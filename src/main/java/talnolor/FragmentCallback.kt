package talnolor

/**
 * Callbacks of a screen, one per [type]:
 * 0 = stores changed request options in the departure board's options ([StationTableFragment]),
 * 1 = tracks the selected history tab ([StationTableFragment]),
 * 18 = on back, hands a cancelled result back from the location list ([LocationListFragment]),
 * 21 = on back, hands a cancelled result back from the location search ([LocationSearchFragment]).
 */
class FragmentCallback(val type: Int, val target: Any) : BaseFragment.BackAction, (Any?) -> Unit {

    constructor(target: StationTableFragment, type: Int) : this(type, target)

    override fun invoke(value: Any?) {
        when (type) {
            0 -> (target as StationTableFragment).requestOptions.setOptions(value as RequestOptions)
            else -> (target as StationTableFragment).trackTab(value as String)
        }
    }

    override fun run(): Boolean {
        // The press is not consumed, so the screen still goes back after the result is sent.
        when (type) {
            18 -> (target as LocationListFragment).deliverResult(null, true)
            else -> (target as LocationSearchFragment).returnResult(null, true)
        }
        return false
    }
}
