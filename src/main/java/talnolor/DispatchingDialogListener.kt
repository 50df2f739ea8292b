package talnolor

import android.content.DialogInterface

/**
 * Item click listener of list dialogs; [kind] selects how [first] and [second] are read. Kind 1 (the
 * only one): the train position mode dialog of [MobilityMapSettingsFragment], with the
 * [LiveMapState] whose modes were listed as [first] and the fragment as [second].
 */
class DispatchingDialogListener(val kind: Int, val first: Any?, val second: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            else -> {
                val state = first as LiveMapState
                val fragment = second as MobilityMapSettingsFragment
                // The dialog lists the modes in the order of zugPosModes, so which is an index
                // into that list.
                fragment.mapViewModel.changeZugPosMode(state.zugPosModes[which])
            }
        }
    }
}
