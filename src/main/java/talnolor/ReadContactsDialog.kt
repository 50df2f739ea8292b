package talnolor

import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Asks for the permission to read the contacts: [requestGroup] holds the request, [deniedGroup] the hint
 * shown after a denial. The dialog closes once the permission is granted.
 */
class ReadContactsDialog : AppCompatDialogFragment() {
    var requestGroup: View? = null
    var deniedGroup: View? = null
}
