package talnolor

import android.app.Dialog
import android.view.View
import androidx.lifecycle.MutableLiveData

/**
 * A tariff screen shown as a dialog with a contact button (ScreenButtonClickListener case 26): a tap is reported
 * through the contact action of its [viewModel], anchored to the dialog's window.
 */
interface TariffFragment {
    /** The model of the screen; null before it is set up. */
    val viewModel: ContactViewModel?

    /** The dialog the screen is shown in; null when it shows none. */
    val dialog: Dialog?

    interface ContactViewModel {
        val contactAction: ContactAction
    }

    /** The contact action: where its menu is anchored, when it was asked for, and the taps ([events]). */
    class ContactAction {
        var anchorView: View? = null
        var timestamp: Long = 0
        val events = MutableLiveData<Unit>()
    }
}
