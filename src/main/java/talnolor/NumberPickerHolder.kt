package talnolor

/**
 * A number choice dialog's current selection and the callback that gets it when the choice is
 * accepted (see [DialogClickHandler] kind 5).
 */
class NumberPickerHolder(@JvmField var callback: Callback?) {
    /** The selected value; null while nothing was selected. */
    @JvmField
    var selectedValue: Int? = null

    /** Gets the accepted value. */
    fun interface Callback {
        fun onValueSelected(value: Int)
    }
}
