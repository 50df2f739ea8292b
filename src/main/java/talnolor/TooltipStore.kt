package talnolor

/**
 * The tooltip state of the main activity, given to its [de.talnolor.tooltip.TooltipManager];
 * [instance] is cleared when the activity is created anew.
 */
class TooltipStore {

    companion object {
        @JvmField
        var instance: TooltipStore? = null
    }
}
