package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import de.talnolor.app.MainConfig
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.utils.livedata.observeEvent

/**
 * Taxi booking: the start of the ride is chosen through the request input, a taxi connection is
 * searched for it and the booking link of that connection is opened.
 */
class TaxiBookingFragment : BaseFragment() {

    /** The taxi search and its booking link; built from the application and the booking service. */
    val externalLinkViewModel: ExternalLinkTaxiBookingViewModel by viewModels {
        viewModelFactory {
            initializer { ExternalLinkTaxiBookingViewModel(requireActivity().application, SpfService(requireContext())) }
        }
    }

    /** The request input (start selection); made on first use, once the fragment is attached. */
    val bookingViewModel: Lazy<ConnectionRequestFragment> = lazy {
        ConnectionRequestFragment(
            ConnectionRequestViewModel(requireContext()), this, MainConfig.StartInputMode.MANUAL_ONLY,
            requireActivity(), provideTalnolorViewNavigation()
        )
    }

    /** The map showing the ride, while there is one; without a map nothing is zoomed. */
    var mapViewModel: MapViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.haf_screen_xbook_taxi_booking, container, false)
        view.findViewById<View>(R.id.text_input_start)?.setOnClickListener(ExternalLinkTaxiClickListener(this, 0))
        view.findViewById<View>(R.id.button_xbook_taxi_book)?.setOnClickListener(ExternalLinkTaxiClickListener(this, 1))
        // Errors are string resource ids, each shown once in a dialog.
        externalLinkViewModel.errorLoadingConnection.observeEvent(viewLifecycleOwner, observer = DispatchingObserver(14, this)::onChanged)
        return view
    }
}
