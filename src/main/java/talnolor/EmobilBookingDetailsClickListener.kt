/*
 * Forwards a tap on the booking details screen to the fragment's view model; the constructor's
 * type picks which call.
 */
package talnolor

import android.view.View

class EmobilBookingDetailsClickListener(val fragment: EmobilBookingDetailsFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Type 0 requests details; any other type sends REOPEN.
        when (type) {
            0 -> fragment.viewModel.requestDetails()
            else -> fragment.viewModel.executeOperation(GenericOperationDto("REOPEN", null))
        }
    }
}
