package talnolor

/**
 * A list of labels; a click on a label is handed to [onLabelClicked] (see
 * [DispatchingClickListener2] kind 8).
 */
interface LabelListAdapter {
    val onLabelClicked: (String) -> Unit
}
