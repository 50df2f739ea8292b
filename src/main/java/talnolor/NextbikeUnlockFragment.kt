/*
 * Builds the unlock screen for a booking. It inflates the layout, looks up its views, and hands
 * each view-model stream to a small updater object that changes the matching views. Observers are
 * tied to viewLifecycleOwner, so they stop when the view is destroyed. Static texts come through
 * bindText, the unlock button calls viewModel.unlock(), and load() runs only after all observers
 * are attached.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import de.talnolor.android.R
import de.talnolor.utils.livedata.observeEvent

class NextbikeUnlockFragment : BookingDetailsFragment() {

    /**
     * The view model is created lazily by viewModels on first access, using the activity's
     * application and this fragment's provider config.
     */
    override val viewModel: NextbikeViewModel by viewModels {
        BookingViewModelFactory(requireActivity().application, providerConfig())
    }

    override fun createScreenView(
        inflater: LayoutInflater,
        root: ConstraintLayout?
    ): View {
        val view = inflater.inflate(R.layout.haf_screen_nextbike_unlock, root, false)

        val unlockHintTextView = view.findViewById<TextView>(R.id.text_unlock_hint)
        val lockCodeTextView = view.findViewById<TextView>(R.id.text_lock_code)
        val lockCodeGroup = view.findViewById<View>(R.id.group_lock_code)
        val costTextView = view.findViewById<TextView>(R.id.text_cost)
        val unlockButton = view.findViewById<Button>(R.id.button_nextbike_unlock)
        val unlockProgressBar = view.findViewById<ProgressBar>(R.id.progressbar_nextbike_unlock)
        val loadingProgressBar = view.findViewById<ProgressBar>(R.id.progressbar_nextbike_unlock_loading)
        val fixedContentGroup = view.findViewById<View>(R.id.group_fixed_content)

        // Requests a fresh order before the streams below are observed.
        refreshOrder()

        // The support button id comes from a different R class than the rest of the layout.
        val supportButton = view.findViewById<Button>(de.talnolor.spf.R.id.button_msp_support)
        bindSupportButton(supportButton)

        val bookingHandler = BookingUpdateHandler(this)
        viewModel.booking.observe(viewLifecycleOwner) { bookingHandler(it) }
        val lockCodeGroupUpdater = LockCodeGroupUpdater(lockCodeGroup)
        viewModel.lockCodeVisible.observe(viewLifecycleOwner) { lockCodeGroupUpdater(it) }
        val loadingViewsUpdater = LoadingViewsUpdater(loadingProgressBar, fixedContentGroup, unlockButton)
        viewModel.loadingState.observe(viewLifecycleOwner) { loadingViewsUpdater(it) }
        val unlockButtonUpdater = UnlockButtonUpdater(unlockButton, unlockProgressBar)
        viewModel.unlockState.observe(viewLifecycleOwner) { unlockButtonUpdater(it) }
        // The shared handler runs the case selected by its first argument
        val unlockEventHandler = ViewEventHandler(4, this, view)
        viewModel.unlockEvent.observeEvent(viewLifecycleOwner) { unlockEventHandler(it) }

        bindText(lockCodeTextView, viewModel.lockCode)
        bindText(unlockHintTextView, viewModel.unlockHint)
        bindText(costTextView, viewModel.cost)
        bindText(unlockButton, viewModel.unlockButtonText)
        // The listener is set only when findViewById returned a button.
        unlockButton?.setOnClickListener { viewModel.unlock() }

        // Loading is requested after every observer and binding is in place.
        viewModel.load()

        return view
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
