package talnolor

import android.content.DialogInterface

/**
 * Item click listener of the stop lists of an [AboBoardingFragment]; [index] selects the list.
 * Index 0 (the only one): the stop where the alerts start, picked in the dialog IndexedClickListener
 * case 21 opens; [adapter] maps the clicked row back to the stop's index in the journey.
 */
class IndexedDialogListener(val index: Int, val fragment: Any, val adapter: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            else -> {
                val stop = (adapter as AboBoardingFragment.StopArrayAdapter).getItem(which)
                // Rows skip stops without a departure, so the row number is not the stop index.
                (fragment as AboBoardingFragment).viewModel.departureIndexData.value = stop!!.second
            }
        }
    }
}
