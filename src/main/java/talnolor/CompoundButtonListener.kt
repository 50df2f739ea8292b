/*
 * Reacts to a checkbox or switch changing state, with kind choosing what first and second are cast
 * to. Kind 0 stores a return place as the selected place when the button is checked. Any other
 * kind adds or removes a monitor flag's strings in the view model's addFlags list.
 */
package talnolor

import android.widget.CompoundButton
import java.util.ArrayList
import talnolor.PushAboViews.MonitorFlag

class CompoundButtonListener(
    val kind: Int,
    val first: Any,
    val second: Any
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        when (kind) {
            0 -> {
                first as EmobilEndRideFragment
                second as ReturnPlace
                if (checked) {
                    // Only checking sets the place; unchecking leaves the earlier selection in
                    // place.
                    first.getEndRideViewModel().selectedPlace.value = second
                }
            }
            else -> {
                first as PushAboViewModel
                second as MonitorFlag
                if (checked) {
                    val flags = second.flags
                    // Each change reads the list, copies it and assigns the copy, so the old list
                    // is never changed in place; listeners that lock on the same addFlags object
                    // run this one after another.
                    synchronized(first.addFlags) {
                        val liveData = first.addFlags
                        val originalList = liveData.value
                        // With no list yet, the copy starts empty, so checking flags ["a","b"]
                        // yields ["a","b"].
                        val current: MutableList<String> = if (originalList != null) {
                            originalList.toMutableList()
                        } else {
                            ArrayList<String>()
                        }
                        // addAll keeps duplicates: adding ["a"] to ["a"] yields ["a","a"].
                        current.addAll(flags)
                        liveData.value = current
                    }
                } else {
                    val flags = second.flags
                    synchronized(first.addFlags) {
                        val liveData = first.addFlags
                        val originalList = liveData.value
                        val current: MutableList<String>? = if (originalList != null) {
                            val copy = originalList.toMutableList()
                            // removeAll drops every occurrence of each flag, so ["a","a","b"]
                            // minus ["a"] gives ["b"].
                            copy.removeAll(flags)

                            copy
                        } else {
                            // When no list was set, unchecking leaves the value null rather than
                            // creating an empty list.
                            null
                        }
                        liveData.value = current
                    }
                }
            }
        }
    }
}
