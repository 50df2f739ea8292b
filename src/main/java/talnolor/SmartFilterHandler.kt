/*
 * Serves both as a `BitOperationLiveData` operator and as a list click listener that only sends a
 * tracking event.
 */
package talnolor

import android.view.View
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.livedata.BitOperationLiveData

class SmartFilterHandler : BitOperationLiveData.BitOperator, CustomListView.ItemClickListener {
    override fun onItemClick(position: Int, view: View?, listView: CustomListView?) {
        Webbug.trackEvent("stationboard-smartfilter-pressed")
    }

    override fun bitOperation(bits: BooleanArray): Boolean {
        // True only when no bit is set; an empty array also gives true.
        return bits.none { it }
    }

    companion object {
        // Resolves a validation type name to its numeric id
        @JvmStatic
        fun parseHciValidationType(name: String?) = when (name) {
            // Behaves like enum `valueOf`: null throws `NullPointerException` and unknown names
            // throw `IllegalArgumentException`. For example, "MICMAC" gives 3, while "micmac"
            // throws.
            null -> throw NullPointerException("Name is null")
            "NONE" -> 1
            "CHECKSUM" -> 2
            "MICMAC" -> 3
            else -> throw IllegalArgumentException("No enum constant de.talnolor.net.hci.HciCommunicator.HciValidationType.$name")
        }
    }
}
