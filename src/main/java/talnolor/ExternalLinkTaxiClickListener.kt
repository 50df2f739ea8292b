/*
 * Click listener acting on a taxi booking fragment: type 0 opens start selection through the
 * booking view model, and any other type calls the external link.
 */
package talnolor

import android.view.View

class ExternalLinkTaxiClickListener(private val viewModelHost: TaxiBookingFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        viewModelHost.apply {
            when(type) {
                0 -> {
                    bookingViewModel.value.openStartSelection(false)
                }
                else -> {
                    externalLinkViewModel.callExternalLink(requireActivity(), provideTalnolorViewNavigation())
                }
            }
        }

    }
}
